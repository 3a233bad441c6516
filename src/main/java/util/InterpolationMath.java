package util;

/** Small string and number helpers that several screens share. */
public final class InterpolationMath {
    private InterpolationMath() {
    }

    /** Linear interpolation: (end - start) * fraction + offset. */
    public static float interpolate(float end, float start, float fraction, float offset) {
        // The offset is added, not start: start 0, end 10, fraction 0.3 and offset 5 give 8.
        return (end - start) * fraction + offset;
    }

    /** The parts joined into one string. */
    public static String concat(String... parts) {
        // No parts give an empty string; a null part joins as "null".
        return String.join("", parts);
    }

    /** The three parts joined into one string. */
    public static String join(String first, String second, String third) {
        // A null part appears as "null".
        return first + second + third;
    }

    /** A builder holding text, for further appends. */
    public static StringBuilder builderOf(String text) {
        // A null text throws NullPointerException.
        return new StringBuilder(text);
    }

    /** A builder holding first followed by second, for further appends. */
    public static StringBuilder prefix(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
