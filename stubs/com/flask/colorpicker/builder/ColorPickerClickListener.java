// Small working replacement for the com.flask.colorpicker library, which no registry here
// serves: the positive button's listener, given the selected colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
