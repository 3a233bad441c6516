package selection;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

import zennotec.launcher.orbitui.ui.MainActivity;

import app.home.HomeFragment2;
import app.home.PulseSettingsFragment;

/**
 * Positive button of the pulse colour picker: saves the chosen colour, then refreshes the preview
 * and the pulse rings on the home page.
 */
public final class ColorSelectionHandler implements ColorPickerClickListener {
    public final PulseSettingsFragment fragment;

    public ColorSelectionHandler(PulseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        MainActivity.getPrefs(fragment.host).edit().putInt("pulse_color", selectedColor).apply();
        fragment.updatePreviewBackground();
        HomeFragment2.refreshPulseEffect(fragment.host);
    }
}
