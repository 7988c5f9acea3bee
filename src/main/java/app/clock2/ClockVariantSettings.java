/*
 * Holds clock options for one variant. The constructor sets defaults for variant 1 or for any
 * other value, while load and the getters branch on variant 0 versus everything else. load reads
 * CLOCK4_ keys for variant 0 and CLOCK1_ keys otherwise, sets clockIndex and derives sizeLevel
 * from the stored size. Every getter returns the same field in both branches.
 */
package app.clock2;

import android.content.SharedPreferences;

public final class ClockVariantSettings {
    /**
     * Final, so a settings object keeps its key prefix and default set for its whole life.
     */
    public final int variant;
    public String name;
    public int size;
    public int sizeLevel;
    public int clockIndex;
    public int fontIndex;
    public int gradientColor1;
    public int gradientColor2;
    public int nameColor;
    public int backColor;
    public int dialBackColor;
    public boolean reset;
    public boolean secondArrow;
    public boolean showDate;
    public boolean showWeek;
    public boolean showDigitalClock;
    public boolean showGradientColor;
    public boolean showMonth;
    public boolean minuteCircleLarge;
    public boolean show15MinuteInterval;

    public ClockVariantSettings(int variant) {
        this.variant = variant;
        // Any variant other than 1, including 0, starts with a red back colour with gradient and
        // 15-minute interval on. Variant 1 starts with a white back and leaves both of those
        // false.
        if (variant != 1) {
            gradientColor1 = 0xFFFFFFFF;
            gradientColor2 = 0xFFFFFFFF;
            backColor = 0xFFFF0000;
            dialBackColor = 0xFF000000;
            nameColor = 0xFFFFFFFF;
            showDate = true;
            showWeek = true;
            showDigitalClock = true;
            showGradientColor = true;
            showMonth = true;
            secondArrow = true;
            size = 95;
            // Before load, sizeLevel is 5 even though load would map size 95 to 4.
            sizeLevel = 5;
            minuteCircleLarge = true;
            show15MinuteInterval = true;
        } else {
            gradientColor1 = 0xFFFFFFFF;
            gradientColor2 = 0xFFFFFFFF;
            backColor = 0xFFFFFFFF;
            dialBackColor = 0xFF000000;
            nameColor = 0xFFFFFFFF;
            showDate = true;
            showWeek = true;
            showDigitalClock = true;
            showMonth = true;
            secondArrow = true;
            size = 95;
            sizeLevel = 5;
            minuteCircleLarge = true;
        }
    }

    public void load(SharedPreferences sp) {
        switch (variant) {
            // Variant 0 falls back to a white back colour here, while its constructor default is
            // red.
            case 0: {
                reset = sp.getBoolean("CLOCK4_RESET", false);
                secondArrow = sp.getBoolean("CLOCK4_SECOND_ARROW", true);
                showDate = sp.getBoolean("CLOCK4_SHOW_DATE", true);
                showMonth = sp.getBoolean("CLOCK4_SHOW_MONTH", true);
                showWeek = sp.getBoolean("CLOCK4_SHOW_WEEK", true);
                showDigitalClock = sp.getBoolean("CLOCK4_SHOW_DIGITAL_CLOCK", true);
                showGradientColor = sp.getBoolean("CLOCK4_SHOW_GRADIENT_COLOR", true);
                fontIndex = sp.getInt("font_index", 0);
                gradientColor1 = sp.getInt("CLOCK4_SHOW_GRADIENT_COLOR1", 0xFFFFFFFF);
                gradientColor2 = sp.getInt("CLOCK4_SHOW_GRADIENT_COLOR2", 0xFFFFFFFF);
                backColor = sp.getInt("CLOCK4_COLOR_BACK", 0xFFFFFFFF);
                dialBackColor = sp.getInt("CLOCK4_DIAL_BACK_COLOR", 0xFF000000);
                nameColor = sp.getInt("CLOCK4_NAME_COLOR", 0xFFFFFFFF);
                String storedName = sp.getString("CLOCK4_NAME", "Analog");
                // A null from getString leaves name null instead of being upper-cased; otherwise
                // "Analog" becomes "ANALOG".
                name = storedName == null ? null : storedName.toUpperCase();
                size = sp.getInt("CLOCK4_SIZE", 95);
                sp.getInt("CLOCK4_DX_NUM", 0);
                sp.getInt("CLOCK4_DY_NUM", 0);
                clockIndex = 0;
                int i = size;
                // Sizes 0–25, 26–50, 51–75 and 76–100 map to levels 1–4, and anything else maps to
                // 5. For example, 95 gives 4, and 120 or -1 gives 5.
                sizeLevel = (0 <= i && i <= 25) ? 1 : (26 <= i && i <= 50) ? 2 : (51 <= i && i <= 75) ? 3 : (76 <= i && i <= 100) ? 4 : 5;
                minuteCircleLarge = sp.getBoolean("CLOCK4_MINUTE_CIRCLE_LARGE", true);
                show15MinuteInterval = sp.getBoolean("CLOCK4_SHOW_15_MINUTE_INTERVAL", true);
                break;
            }
            default: {
                // Here showGradientColor and show15MinuteInterval fall back to false, matching the
                // variant 1 constructor defaults.
                reset = sp.getBoolean("CLOCK1_RESET", false);
                secondArrow = sp.getBoolean("CLOCK1_SECOND_ARROW", true);
                showDate = sp.getBoolean("CLOCK1_SHOW_DATE", true);
                showMonth = sp.getBoolean("CLOCK1_SHOW_MONTH", true);
                showWeek = sp.getBoolean("CLOCK1_SHOW_WEEK", true);
                showDigitalClock = sp.getBoolean("CLOCK1_SHOW_DIGITAL_CLOCK", true);
                showGradientColor = sp.getBoolean("CLOCK1_SHOW_GRADIENT_COLOR", false);
                fontIndex = sp.getInt("font_index", 0);
                gradientColor1 = sp.getInt("CLOCK1_SHOW_GRADIENT_COLOR1", 0xFFFFFFFF);
                gradientColor2 = sp.getInt("CLOCK1_SHOW_GRADIENT_COLOR2", 0xFFFFFFFF);
                nameColor = sp.getInt("CLOCK1_NAME_COLOR", 0xFFFFFFFF);
                backColor = sp.getInt("CLOCK1_COLOR_BACK", 0xFFFFFFFF);
                dialBackColor = sp.getInt("CLOCK1_DIAL_BACK_COLOR", 0xFF000000);
                String storedName = sp.getString("CLOCK1_NAME", "Analog");
                name = storedName == null ? null : storedName.toUpperCase();
                size = sp.getInt("CLOCK1_SIZE", 95);
                sp.getInt("CLOCK1_DX_NUM", 0);
                sp.getInt("CLOCK1_DY_NUM", 0);
                // clockIndex is 1 for every variant other than 0, not just variant 1.
                clockIndex = 1;
                int i = size;
                sizeLevel = (0 <= i && i <= 25) ? 1 : (26 <= i && i <= 50) ? 2 : (51 <= i && i <= 75) ? 3 : (76 <= i && i <= 100) ? 4 : 5;
                minuteCircleLarge = sp.getBoolean("CLOCK1_MINUTE_CIRCLE_LARGE", true);
                show15MinuteInterval = sp.getBoolean("CLOCK1_SHOW_15_MINUTE_INTERVAL", false);
                break;
            }
        }
    }

    // Scales the diameter by the size percentage; an even result is made odd by stepping down one.
    public int toOddDiameter(int diameter) {
        // Both branches use the same formula: diameter 102, size 50 gives 100 * 50 / 100 = 50, which
        // becomes 49. A diameter below 2 gives a negative result.
        switch (variant) {
            case 0: {
                int scaled = (diameter - 2) * size / 100;
                return (scaled & 1) == 0 ? scaled - 1 : scaled;
            }
            default: {
                int scaled = (diameter - 2) * size / 100;
                return (scaled & 1) == 0 ? scaled - 1 : scaled;
            }
        }
    }

    /**
     * Both branches return the same field, so the result does not depend on variant.
     */
    public int getBackColor() {
        switch (variant) {
            case 0:
                return backColor;
            default:
                return backColor;
        }
    }

    public int getDialBackColor() {
        switch (variant) {
            case 0:
                return dialBackColor;
            default:
                return dialBackColor;
        }
    }

    public int getGradientColor1() {
        switch (variant) {
            case 0:
                return gradientColor1;
            default:
                return gradientColor1;
        }
    }

    public int getGradientColor2() {
        switch (variant) {
            case 0:
                return gradientColor2;
            default:
                return gradientColor2;
        }
    }

    /**
     * Returns null until load runs, then the upper-cased stored name.
     */
    public String getName() {
        switch (variant) {
            case 0:
                return name;
            default:
                return name;
        }
    }

    /**
     * Returns the bucket computed by the last load, or 5 if load has not run.
     */
    public int getSizeLevel() {
        switch (variant) {
            case 0:
                return sizeLevel;
            default:
                return sizeLevel;
        }
    }

    public boolean isShowDate() {
        switch (variant) {
            case 0:
                return showDate;
            default:
                return showDate;
        }
    }

    public boolean isShowWeek() {
        switch (variant) {
            case 0:
                return showWeek;
            default:
                return showWeek;
        }
    }

    public boolean isShowDigitalClock() {
        switch (variant) {
            case 0:
                return showDigitalClock;
            default:
                return showDigitalClock;
        }
    }

    public boolean isShowGradientColor() {
        switch (variant) {
            case 0:
                return showGradientColor;
            default:
                return showGradientColor;
        }
    }

    public boolean isShowMonth() {
        switch (variant) {
            case 0:
                return showMonth;
            default:
                return showMonth;
        }
    }

    public boolean isSecondArrow() {
        switch (variant) {
            case 0:
                return secondArrow;
            default:
                return secondArrow;
        }
    }

    /**
     * Opaque white unless load found a stored name colour.
     */
    public int getNameColor() {
        switch (variant) {
            case 0:
                return nameColor;
            default:
                return nameColor;
        }
    }
}
