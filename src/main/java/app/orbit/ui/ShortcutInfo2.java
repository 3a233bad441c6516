package app.orbit.ui;

import android.graphics.drawable.Drawable;

/**
 * One activity that can create a legacy shortcut (ACTION_CREATE_SHORTCUT), as listed by the
 * shortcut picker.
 */
public final class ShortcutInfo2 {
    public String label;
    public Drawable icon;
    public String packageName;
    public String activityName;
}
