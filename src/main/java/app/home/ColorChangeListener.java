package app.home;

import com.flask.colorpicker.OnColorChangedListener;

/**
 * Colour changes while the picker is dragged; the colour is only kept once the dialog's positive
 * button is pressed, so nothing is done here.
 */
public final class ColorChangeListener implements OnColorChangedListener {

    /**
     * Left empty; the interface requires the method even though nothing is done here.
     */
    @Override
    public final void onColorChanged(int selectedColor) {
    }
}
