/*
 * Holds the clock's display preferences and reads them from SharedPreferences. load overwrites all
 * fourteen fields from fixed keys, falling back to its own defaults when a key is absent. The
 * field initializers differ from some of those defaults (name, size and the two colors without
 * initializers start at null or 0). So call load before toOddDiameter, which depends on size.
 */
package app.clock2;

import android.content.SharedPreferences;

public final class ClockPrefs {
    public String name;
    public int size;

    public boolean showDate = true;
    public boolean showWeek = true;
    public boolean showMonth = true;
    public boolean showDigital = true;

    public int backColor;
    public int secondHandColor;
    public boolean secondArrow = true;
    public boolean textColor;

    public int dialBackColor = 0xFF000000;
    public int nameColor = 0xFF000000;
    public int fontIndex;
    public boolean reset;

    public void load(SharedPreferences sp) {
        reset = sp.getBoolean("CLOCK3_RESET", false);
        secondArrow = sp.getBoolean("CLOCK3_SECOND_ARROW", true);
        showDate = sp.getBoolean("CLOCK3_SHOW_DATE", true);
        showMonth = sp.getBoolean("CLOCK3_SHOW_MONTH", true);
        showWeek = sp.getBoolean("CLOCK3_SHOW_WEEK", true);
        showDigital = sp.getBoolean("CLOCK3_SHOW_DIGITAL_CLOCK", true);
        textColor = sp.getBoolean("CLOCK3_TEXT_COLOR", false);
        fontIndex = sp.getInt("font_index", 0);
        dialBackColor = sp.getInt("CLOCK3_DIAL_BACK_COLOR", 0xFF000000);
        nameColor = sp.getInt("CLOCK3_NAME_COLOR", 0xFF000000);
        // ORing with 0xFF000000 sets the alpha byte to full, so a stored value without alpha comes
        // out opaque while its color bits are kept.
        secondHandColor = 0xFF000000 | sp.getInt("CLOCK3_SECOND_HAND_COLOR", 33023);
        backColor = 0xFF000000 | sp.getInt("CLOCK3_COLOR_BACK", 33023);
        // A null name stays null; otherwise it is upper-cased, so the default becomes "ANALOG".
        String storedName = sp.getString("CLOCK3_NAME", "Analog");
        if (storedName != null) {
            storedName = storedName.toUpperCase();
        } else {
            storedName = null;
        }
        name = storedName;
        // Percentage of the available diameter used by toOddDiameter.
        size = sp.getInt("CLOCK3_SIZE", 95);
    }

    public boolean isSecondArrow() {
        return secondArrow;
    }

    // Scales the available size by the size percentage; an even result is made odd.
    public int toOddDiameter(int diameter) {
        // Example: diameter 202 and size 95 give 200 * 95 / 100 = 190, which becomes 189. A size
        // of 0 gives 0, which becomes -1.
        int scaled = (((diameter - 2) * size) / 100);
        // The low-bit test also works for negative values under two's complement.
        if ((scaled & 1) == 0) scaled -= 1;
        return scaled;
    }
}
