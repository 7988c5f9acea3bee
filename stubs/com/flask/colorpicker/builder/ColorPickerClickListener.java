// Stand-in for the QuadFlask colour picker library (not served): a dialog of colour swatches with
// lightness and alpha sliders.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
