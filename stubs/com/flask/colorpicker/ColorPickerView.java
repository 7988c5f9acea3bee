// Stand-in for the QuadFlask colour picker library (not served): a dialog of colour swatches with
// lightness and alpha sliders.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public final class ColorPickerView extends LinearLayout {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Integer[] colors;
    private int selected;
    private final SeekBar lightness;
    private final SeekBar alpha;

    /** density colours spread evenly round the hue circle; the first is selected. */
    public ColorPickerView(Context context, WHEEL_TYPE type, int density, boolean lightnessSlider,
                           boolean alphaSlider, boolean border) {
        super(context);
        setOrientation(VERTICAL);
        colors = new Integer[density];
        GridLayout grid = new GridLayout(context);
        // The wheel type only sets the grid's column count here: four for FLOWER, and all density
        // swatches in one row for CIRCLE. The library instead draws a flower-shaped or
        // circle-shaped colour wheel.
        grid.setColumnCount(type == WHEEL_TYPE.FLOWER ? 4 : density);
        int side = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(colors[i]);
            if (border) {
                swatch.setStroke(2, Color.DKGRAY);
            }
            View view = new View(context);
            view.setBackground(swatch);
            view.setContentDescription("colour " + i);
            final int index = i;
            view.setOnClickListener(v -> selected = index);
            grid.addView(view, new GridLayout.LayoutParams(new LayoutParams(side, side)));
        }
        addView(grid);
        lightness = slider(context, lightnessSlider);
        alpha = slider(context, alphaSlider);
    }

    private SeekBar slider(Context context, boolean shown) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(255);
        bar.setProgress(255);
        bar.setVisibility(shown ? VISIBLE : GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public Integer[] getAllColors() {
        return colors.clone();
    }

    /** The selected swatch at the lightness and alpha that the sliders give. */
    public int getSelectedColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(colors[selected], hsv);
        hsv[2] = lightness.getProgress() / 255f;
        return Color.HSVToColor(alpha.getProgress(), hsv);
    }
}
