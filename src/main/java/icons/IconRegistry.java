/*
 * Holds two static name-to-glyph tables, filled once in the static initializer: primary for glyphs
 * of the solid icon font and secondary for glyphs of the symbol font.
 */
package icons;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Glyphs offered by the icon picker, name to character: primary from the bundled icon font
 * (fonts/fa_solid.otf), secondary from the symbol font (sora_icon.ttf).
 */
public final class IconRegistry {
    /**
     * LinkedHashMap keeps insertion order, so iterating either map yields its entries in the order
     * they are put below.
     */
    public static final Map<String, String> primary = new LinkedHashMap<>();
    public static final Map<String, String> secondary = new LinkedHashMap<>();

    static {
        primary.put("home", "\uf015");
        primary.put("music", "\uf001");
        primary.put("search", "\uf002");
        primary.put("heart", "\uf004");
        primary.put("star", "\uf005");
        primary.put("user", "\uf007");
        primary.put("cog", "\uf013");
        primary.put("camera", "\uf030");
        primary.put("map marker", "\uf041");
        primary.put("calendar", "\uf073");
        primary.put("comment", "\uf075");
        primary.put("phone", "\uf095");
        primary.put("globe", "\uf0ac");
        primary.put("envelope", "\uf0e0");
        primary.put("bell", "\uf0f3");
        primary.put("gamepad", "\uf11b");

        // Keys need to be unique only within one map. Names such as star, phone, heart and
        // envelope appear in both maps, each with its own character, so a lookup must use the map
        // that matches the font.
        secondary.put("sun", "\u2600");
        secondary.put("cloud", "\u2601");
        secondary.put("umbrella", "\u2602");
        secondary.put("snowflake", "\u2744");
        secondary.put("star", "\u2605");
        secondary.put("phone", "\u260e");
        secondary.put("heart", "\u2665");
        secondary.put("note", "\u266b");
        secondary.put("gear", "\u2699");
        secondary.put("airplane", "\u2708");
        secondary.put("envelope", "\u2709");
        secondary.put("pencil", "\u270e");
        secondary.put("check", "\u2714");
        secondary.put("house", "\u2302");
    }
}
