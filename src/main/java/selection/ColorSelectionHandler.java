package selection;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

import app.home.HomeFragment2;
import app.home.PulseSettingsFragment;
import app.ui.listeners.AppUtils;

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
        // The colour is saved before the refreshes, so the preview and the home page's pulse rings
        // are redrawn after the new value is stored.
        AppUtils.setPulseColor(fragment.host, selectedColor);
        fragment.updatePreviewBackground();
        HomeFragment2.refreshPulseEffect(fragment.host);
    }
}
