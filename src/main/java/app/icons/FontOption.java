/*
 * Pairs a font's display name with its loaded `Typeface`.
 */
package app.icons;

import android.graphics.Typeface;

public final class FontOption {
    public String name;
    public Typeface typeface;
}
