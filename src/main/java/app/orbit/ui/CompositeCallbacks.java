/*
 * Pads the view it is attached to so its content clears the system bars, using the bar insets on
 * the left, right and bottom but only half of the top inset. The mode given to the constructor
 * selects a switch branch. Every branch, the default included, applies the same padding and
 * returns the consumed insets, so the mode does not change the result.
 */
package app.orbit.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

// Filename: CompositeCallbacks.java
public final class CompositeCallbacks implements OnApplyWindowInsetsListener {
    /**
     * mode picks the branch in onApplyWindowInsets. Values 0 to 5 and 8 are used; any other value
     * falls to the default branch.
     */
    public final int mode;

    /**
     * The mode is fixed at construction and only read by onApplyWindowInsets.
     */
    public CompositeCallbacks(int mode) {
        this.mode = mode;
    }

    /**
     * Runs each time insets reach the view, and setPadding replaces the previous padding rather
     * than adding to it. For example, a 96 px status bar and a 48 px navigation bar give a top
     * padding of 48 and a bottom padding of 48. The halving uses integer division, so an odd top
     * inset of 63 gives 31.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // All seven branches do the same thing; the mode only names the screen.
        switch (this.mode) {
            case 0: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                // Returning CONSUMED marks the insets as used up instead of handing them on
                // unchanged to the views below.
                return WindowInsetsCompat.CONSUMED;
            }
            case 1: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 2: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 3: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 4: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 5: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            // Any mode outside 0 to 5 lands here and gets the same padding.
            default: {
                // mode 6
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }
}
