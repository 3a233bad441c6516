/*
 * Plain holder pairing an app's icon, label and package name.
 */
package app.ui.listeners;

import android.graphics.drawable.Drawable;

public final class AppEntry {
    public Drawable icon;
    public String label;
    public String packageName;
}
