// Stand-in for the ImagePicker library (com.lzy.imagepicker.view.CropImageView): only the shape of
// the crop frame, which the picker settings take.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
