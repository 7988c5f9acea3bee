/*
 * Draws an analog clock with Canvas. drawDial renders the static face into a square bitmap: minute
 * ticks or dots, hour numbers, optional date, weekday, month and digital time, the hour and minute
 * hands, and the name. drawOverlay then copies that bitmap, centered and shifted by an offset,
 * onto a target canvas. drawSecondHand draws the second hand straight onto that canvas around the
 * same shifted center and reads the time on its own. This lets it be drawn over the dial without
 * re-rendering the bitmap. pointX and pointY turn a clockwise angle from twelve o'clock into
 * coordinates.
 */
package app.clock2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class ClockRenderer {

    /**
     * diameter is the full width, since it is halved below. The center comes from the bitmap
     * height alone, so the bitmap is treated as square.
     */
    public static final void drawDial(Context context, Bitmap bitmap, int diameter,
                                      ClockVariantSettings settings) {
        // Integer division happens before the float conversion, so a height of 189 gives 94, not
        // 94.5.
        float center = bitmap.getHeight() / 2;
        int centerPx = bitmap.getHeight() / 2;
        // Clearing to transparent lets the same bitmap be redrawn without leftovers from the
        // previous pass.
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = Typeface.MONOSPACE;
        textPaint.setTypeface(typeface);

        // Halving is also integer division: diameter 189 gives radius 94.
        float radius = (float) (diameter / 2);
        Paint dialPaint = new Paint();
        dialPaint.setAntiAlias(true);
        dialPaint.setColor(settings.getDialBackColor());
        canvas.drawCircle((float) centerPx, (float) centerPx, radius, dialPaint);
        dialPaint.setShader(new LinearGradient((((float) centerPx) - radius), (((float) centerPx) - radius), (((float) centerPx) + radius), (((float) centerPx) + radius), 0, 0, Shader.TileMode.CLAMP));
        canvas.drawCircle((float) centerPx, (float) centerPx, radius, dialPaint);
        // Strokes scale with the radius: radius 94 gives about 0.63 for minute ticks and 2.09 for
        // hour ticks.
        float thinStroke = radius / 150.0f;
        textPaint.setTextSize(radius / 5.0f);
        if (settings.isShowGradientColor()) {
            // The gradient runs vertically from the dial's top to its center and mirrors, so the
            // lower half repeats the upper half reversed.
            textPaint.setShader(new LinearGradient(0.0f, center - radius, 0.0f, center, settings.getGradientColor1(), settings.getGradientColor2(), Shader.TileMode.MIRROR));
        } else {
            textPaint.setColor(settings.getGradientColor1());
        }
        // Ticks run from the rim inward, to 98% of the radius for minutes and 95% for hours;
        // numbers sit at 80%.
        float minuteTickLength = radius * 0.98f;
        float hourTickLength = radius * 0.95f;
        float numberRadius = radius * 0.8f;
        float thickStroke = radius / 45.0f;
        // Tick marks (or dots) for every minute and numbers for every hour
        for (int minute = 0; minute < 60; minute++) {
            // Degrees to radians: minute 15 is 90°, about 1.5708 rad, which pointX maps to center
            // + radius, the three o'clock position.
            float angle = (((float) (minute * 6)) * 0.017453292f);
            float dotX = pointX(angle, radius, center);
            float dotY = pointY(angle, radius, center);
            float innerX;
            float innerY;
            if (minute % 5 == 0) {
                innerX = pointX(angle, hourTickLength, center);
                innerY = pointY(angle, hourTickLength, center);
                textPaint.setStrokeWidth(thickStroke);
            } else {
                innerX = pointX(angle, minuteTickLength, center);
                innerY = pointY(angle, minuteTickLength, center);
                textPaint.setStrokeWidth(thinStroke);
            }
            // clockIndex 0 draws line ticks. Any other value draws dots on the rim sized by
            // getSizeLevel, doubled on hour marks when minuteCircleLarge is set.
            if ((settings.variant == 0 ? settings.clockIndex : settings.clockIndex) == 0) {
                canvas.drawLine(dotX, dotY, innerX, innerY, textPaint);
            } else {
                canvas.drawCircle(dotX, dotY, ((settings.variant == 0 ? settings.minuteCircleLarge : settings.minuteCircleLarge) && minute % 5 == 0) ? settings.getSizeLevel() * 2.0f : settings.getSizeLevel(), textPaint);
            }

            if (minute % 5 == 0) {
                Integer hourNumber = Integer.valueOf(minute / 5);
                if (hourNumber.intValue() == 0) {
                    hourNumber = 12;
                }
                // Integer division truncates toward zero: diameter 189 gives -3, shifting every
                // number 3 px left.
                float numberShift = (float) (-diameter / 50);
                String label = String.valueOf((settings.variant == 0 ? settings.show15MinuteInterval : settings.show15MinuteInterval) ? minute == 0 ? "12" : String.valueOf(minute / 5) : String.valueOf(hourNumber));
                float numberX = pointX(angle, numberRadius, center) + numberShift;
                float numberY = pointY(angle, numberRadius, center);
                // ascent is negative, so this shift is negative and subtracting it lowers the
                // baseline to center the text on the point. For example, ascent -19 and descent 5
                // give -8.25, moving the baseline down 8.25 px.
                float baselineShift = (textPaint.ascent() + (textPaint.descent() / 2.0f)) / 2.0f;
                canvas.drawText(label, numberX, numberY - baselineShift, textPaint);
            }
        }
        // One Calendar instance feeds the date, weekday, month, digital time and hands, so they
        // all show the same moment.
        Calendar calendar = Calendar.getInstance();
        if (settings.isShowDate()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
            textPaint.setTextSize(radius / 7.0f);
            canvas.drawText(simpleDateFormat.format(calendar.getTime()), (radius * 0.6f) + center, center - ((textPaint.ascent() + (textPaint.descent() / 2.0f)) / 2.0f), textPaint);
            // The box spans 0.5 to 0.7 of the radius right of center, framing the day number drawn
            // at 0.6.
            RectF rectF = new RectF((radius * 0.5f) + center, center - (0.085f * radius), (radius * 0.7f) + center, (0.095f * radius) + center);
            textPaint.setStrokeWidth(thinStroke);
            textPaint.setStyle(Paint.Style.STROKE);
            // Anti-aliasing is off only for the box outline. Style and anti-aliasing are then
            // restored so the text drawn later is filled and smooth.
            textPaint.setAntiAlias(false);
            canvas.drawRect(rectF, textPaint);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
        }
        if (settings.isShowWeek()) {
            // This size also carries over to the month text. When the weekday is hidden, the month
            // uses whichever size was set last: radius/7 after the date or radius/5 after the
            // numbers.
            textPaint.setTextSize(radius / 9.0f);
            String weekDayText = new SimpleDateFormat("EEE").format(calendar.getTime());
            String weekDay = weekDayText.toUpperCase();
            if (weekDay.length() > 3) {
                weekDay = weekDay.substring(0, 3);
            }
            canvas.drawText(weekDay, center - (radius * 0.6f), center - ((textPaint.ascent() + (textPaint.descent() / 2.0f)) / 2.0f), textPaint);
        }
        if (settings.isShowMonth()) {
            String monthText = new SimpleDateFormat("MMM").format(calendar.getTime());
            String upperMonth = monthText.toUpperCase();
            // Periods are removed before truncating to three characters, so an abbreviation such
            // as "JAN." becomes "JAN".
            String month = upperMonth.replace(".", "");
            if (month.length() > 3) {
                month = month.substring(0, 3);
            }
            canvas.drawText(month, (radius * 0.3f) + center, center - ((textPaint.ascent() + (textPaint.descent() / 2.0f)) / 2.0f), textPaint);
        }
        if (settings.isShowDigitalClock()) {
            // Follows the device's 12/24-hour setting.
            boolean is24Hour = DateFormat.is24HourFormat(context);
            String timeText = new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm").format(calendar.getTime());
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(radius / 7.0f);
            canvas.drawText(timeText, center, (0.4f * radius) + center, textPaint);
            if (!is24Hour) {
                String amPm = new SimpleDateFormat("a").format(calendar.getTime());
                if (amPm.length() > 2) {
                    // A marker longer than two characters is replaced by AM or PM chosen from the
                    // 24-hour field.
                    amPm = calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
                }
                // The time's width is measured before the text shrinks. The marker, left-aligned
                // at center plus half that width, then starts at the right edge of the centered
                // time.
                float measureText = textPaint.measureText(timeText);
                textPaint.setTextSize(radius / 13.0f);
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(amPm, (measureText / 2.0f) + center, (0.35f * radius) + center, textPaint);
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
        if (!settings.isShowGradientColor()) {
            // The shadow is set only without a gradient; it stays on the paint for the hands, hub
            // and name drawn after this.
            textPaint.setShadowLayer(5.0f, thinStroke, thinStroke, Color.argb(80, 0, 0, 0));
        }
        // Hour and minute hands
        float hour = (float) calendar.get(Calendar.HOUR);
        if (hour > 12.0f) {
            hour -= 12.0f;
        }
        float minutes = (float) calendar.get(Calendar.MINUTE);
        // The hour hand advances with the minutes: 3:30 gives (0.5 + 3) × 30 = 105° before
        // conversion to radians.
        float hourAngle = (minutes / 60.0f + hour) * 360.0f / 12.0f * 0.017453292f;
        float hourLength = radius * 0.6f;
        float hourX = pointX(hourAngle, hourLength, center);
        float hourY = pointY(hourAngle, hourLength, center);
        float hourStroke = radius / 20.0f;
        textPaint.setStrokeWidth(hourStroke);
        canvas.drawLine(hourX, hourY, center, center, textPaint);
        // Seconds are ignored, so the minute hand moves once per minute.
        float minuteAngle = minutes * 6.0f * 0.017453292f;
        float minuteLength = radius * 0.85f;
        float minuteX = pointX(minuteAngle, minuteLength, center);
        float minuteY = pointY(minuteAngle, minuteLength, center);
        textPaint.setStrokeWidth(radius / 25.0f);
        canvas.drawLine(minuteX, minuteY, center, center, textPaint);
        textPaint.setStyle(Paint.Style.FILL);
        // The hub's radius equals the hour hand's stroke width.
        canvas.drawCircle(center, center, hourStroke, textPaint);
        textPaint.setTextSize(radius / 12.0f);
        String name = settings.getName();
        if (name != null) {
            // The shader is cleared so the name uses the plain name color. Subtracting the descent
            // keeps the text's bottom above the line at 0.3 of the radius over center.
            textPaint.setShader(null);
            textPaint.setColor(settings.getNameColor());
            canvas.drawText(name, center, center - (radius * 0.3f) - textPaint.descent(), textPaint);
        }
    }

    public static final float pointX(float angle, float length, float center) {
        // Angle 0 points up and grows clockwise, so x follows the sine.
        return (length * ((float) Math.sin(angle))) + center;
    }

    public static final float pointY(float angle, float length, float center) {
        // Screen y grows downward, so the cosine is subtracted: angle 0 gives center - length, the
        // top.
        return center - (length * ((float) Math.cos(angle)));
    }

    public static final void drawOverlay(Canvas canvas, Bitmap bitmap, int offsetX, int offsetY) {
        int height = bitmap.getHeight();
        // The bitmap height serves as both width and height. A 1080-px-wide canvas and a 189-px
        // bitmap give left = 445, before the offset is added.
        int left = (canvas.getWidth() - height) / 2;
        int top = (canvas.getHeight() - height) / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFF0000);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, new Rect(0, 0, height, height), new Rect((left + 0) + offsetX, (top + 0) + offsetY, (left + height) + offsetX, height + top + offsetY), paint);
    }

    public static final void drawSecondHand(Canvas canvas, int diameter, ClockVariantSettings settings, int offsetX, int offsetY) {
        // The center is the canvas center plus the same offsets drawOverlay uses, so the hand
        // meets the dial center when the bitmap is square.
        float centerX = ((float) (canvas.getWidth() / 2)) + offsetX;
        float centerY = ((float) (canvas.getHeight() / 2)) + offsetY;
        float radius = (float) (diameter / 2);
        Calendar calendar = Calendar.getInstance();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float gradientTop = centerY - radius;
        if (settings.isShowGradientColor()) {
            paint.setShader(new LinearGradient(0.0f, gradientTop, 0.0f, centerY, settings.getGradientColor1(), settings.getGradientColor2(), Shader.TileMode.MIRROR));
        } else {
            // Without a gradient the hand uses the second color plus the same soft shadow offset
            // the dial uses.
            paint.setColor(settings.getGradientColor2());
            float shadowOffset = radius / 150.0f;
            paint.setShadowLayer(5.0f, shadowOffset, shadowOffset, Color.argb(80, 0, 0, 0));
        }
        // Each second is 6°: 45 seconds gives 270°, the nine o'clock position.
        float secondAngle = calendar.get(Calendar.SECOND) * 6.0f * 0.017453292f;
        float handLength = radius * 0.9f;
        float tipX = pointX(secondAngle, handLength, centerX);
        float tipY = pointY(secondAngle, handLength, centerY);
        paint.setStrokeWidth(radius / 50.0f);
        canvas.drawLine(tipX, tipY, centerX, centerY, paint);
        // Short tail on the opposite side of the center
        float tailAngle = secondAngle + 3.1415927f;
        float tailLength = 0.33f * radius;
        float tailX = pointX(tailAngle, tailLength, centerX);
        float tailY = pointY(tailAngle, tailLength, centerY);
        paint.setStrokeWidth(radius / 30.0f);
        canvas.drawLine(tailX, tailY, centerX, centerY, paint);
        // The hub circle covers the joint where the hand and tail meet.
        canvas.drawCircle(centerX, centerY, radius / 28.0f, paint);
    }
}
