// Small working replacement for the com.flask.colorpicker library, which no registry here
// serves: told of each colour tapped in a ColorPickerView.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
