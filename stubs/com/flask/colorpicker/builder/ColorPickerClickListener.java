// Stand-in for ColorPickerClickListener of the QuadFlask colorpicker (com.github.QuadFlask:colorpicker).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
