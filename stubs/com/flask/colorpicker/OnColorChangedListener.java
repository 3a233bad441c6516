// Stand-in for OnColorChangedListener of the QuadFlask colorpicker (com.github.QuadFlask:colorpicker).
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
