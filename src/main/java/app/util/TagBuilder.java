package app.util;

/** Builds the tag strings of saved entries and a layout measure. */
public final class TagBuilder {
    private TagBuilder() {
    }

    /** The parts joined into one string, e.g. ("TAG_APP//", pkg, "//", cls) gives "TAG_APP//pkg//cls". */
    public static String concat(String... parts) {
        return String.join("", parts);
    }

    /** value * percent / whole + extra, in whole pixels. */
    public static int computeSpacing(int value, int percent, int whole, int extra) {
        return value * percent / whole + extra;
    }
}
