package res;

import zennotec.launcher.orbitui.R;

/** Attribute sets read by the app's own views. */
public final class Styleable {
    /**
     * Holds only constants, so the class is never instantiated.
     */
    private Styleable() {
    }

    /** PulseView: color 0, count 1, duration 2, interpolator 3, radius 4, repeat 5, startFromScratch 6. */
    public static final int[] PULSE_VIEW = R.styleable.PulseView;
}
