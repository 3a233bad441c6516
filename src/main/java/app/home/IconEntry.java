package app.home;

/**
 * One glyph of the icon picker: its name, the glyph's character and whether it comes from the
 * solid (brand) font.
 */
public final class IconEntry {
    public final String name;
    public final String unicode;
    public final boolean isBrand;

    /**
     * Every field is final, so an entry never changes once built.
     */
    public IconEntry(String name, String unicode, boolean isBrand) {
        this.name = name;
        this.unicode = unicode;
        this.isBrand = isBrand;
    }
}
