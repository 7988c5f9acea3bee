/*
 * Holds the analog clock's display options. The constructor sets defaults, and load replaces each
 * option with the value stored under its SharedPreferences key, falling back to those same
 * defaults when a key is absent. toOddDiameter uses whichever size percentage was set last.
 */
package app.clock2;

import android.content.SharedPreferences;
import android.graphics.Color;

public final class AnalogClockSettings {
    public String name;
    public int size;
    public int fontIndex;
    public int gradientColor1;
    public int gradientColor2;
    public int backColor;
    public int dialBackColor;
    public boolean reset;
    public boolean secondArrow;
    public boolean showDate;
    public boolean showWeek;
    public boolean showDigitalClock;
    public boolean showGradientColor;
    public boolean showMonth;

    public AnalogClockSettings() {
        // The mask keeps 24 bits and the format prints them as "#" plus six hex digits.
        // Color.parseColor then gives full alpha, so 0x00FF80 becomes 0xFF00FF80.
        String colorCode = String.format("#%06X", 0x00FF80 & 0xFFFFFF);
        gradientColor1 = Color.parseColor(colorCode);

        colorCode = String.format("#%06X", 0xFFCB2E & 0xFFFFFF);
        gradientColor2 = Color.parseColor(colorCode);
        // Until load runs, name stays null, and reset and fontIndex stay false and 0.
        backColor = 0xFF000000;
        dialBackColor = 0xFF000000;
        showDate = true;
        showWeek = true;
        showDigitalClock = true;
        showGradientColor = true;
        showMonth = true;
        secondArrow = true;
        size = 95;
    }
    public void load(SharedPreferences sp) {

        // Each fallback equals the constructor's default, except name, which becomes "ANALOG" when
        // its key is absent. font_index is read without the CLOCK2_ prefix.
        reset = sp.getBoolean("CLOCK2_RESET", false);
        secondArrow = sp.getBoolean("CLOCK2_SECOND_ARROW", true);
        showDate = sp.getBoolean("CLOCK2_SHOW_DATE", true);
        showMonth = sp.getBoolean("CLOCK2_SHOW_MONTH", true);
        showWeek = sp.getBoolean("CLOCK2_SHOW_WEEK", true);
        showDigitalClock = sp.getBoolean("CLOCK2_SHOW_DIGITAL_CLOCK", true);
        showGradientColor = sp.getBoolean("CLOCK2_SHOW_GRADIENT_COLOR", true);
        fontIndex = sp.getInt("font_index", 0);
        dialBackColor = sp.getInt("CLOCK2_DIAL_BACK_COLOR", 0xFF000000);

        String colorCode = String.format("#%06X", 0x00FF80 & 0xFFFFFF);
        // The fallback colors are rebuilt with the same format and parse as in the constructor.
        gradientColor1 = sp.getInt("CLOCK2_SHOW_GRADIENT_COLOR1", Color.parseColor(colorCode));
        colorCode = String.format("#%06X", 0xFFCB2E & 0xFFFFFF);
        gradientColor2 = sp.getInt("CLOCK2_SHOW_GRADIENT_COLOR2", Color.parseColor(colorCode));

        backColor = sp.getInt("CLOCK2_COLOR_BACK", 0xFF000000);
        name = sp.getString("CLOCK2_NAME", "Analog").toUpperCase();
        size = sp.getInt("CLOCK2_SIZE", 95);
        sp.getInt("CLOCK2_DX_NUM", 0);
        sp.getInt("CLOCK2_DY_NUM", 0);
    }

    // Scales the diameter by the size percentage; an even result is made odd by stepping down one.
    public int toOddDiameter(int diameter) {
        // Multiplying before dividing keeps precision. For example, diameter 202 and size 95 give
        // 200 * 95 / 100 = 190, which is even and becomes 189.
        int scaled = (diameter - 2) * size / 100;
        return (scaled & 1) == 0 ? scaled - 1 : scaled;
    }
}
