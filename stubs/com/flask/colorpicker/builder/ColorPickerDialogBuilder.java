// Stand-in for the QuadFlask colour picker library (not served): a dialog of colour swatches with
// lightness and alpha sliders.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;

public final class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int density = 8;
    private boolean lightnessSlider;
    private boolean alphaSlider;
    private boolean border;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder showLightnessSlider(boolean shown) {
        this.lightnessSlider = shown;
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean shown) {
        this.alphaSlider = shown;
        return this;
    }

    public ColorPickerDialogBuilder showBorder(boolean shown) {
        this.border = shown;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        ColorPickerView picker = new ColorPickerView(context, wheelType, density, lightnessSlider, alphaSlider, border);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(positiveText, (dialog, which) ->
                        positiveListener.onClick(dialog, picker.getSelectedColor(), picker.getAllColors()))
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
