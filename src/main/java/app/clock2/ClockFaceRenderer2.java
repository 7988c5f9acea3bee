/*
 * Draws an analog clock using static helpers. drawFace renders the dial into a bitmap for the
 * current time: a ringed background from drawDialCircle, 60 tick dots with hour numerals, the
 * name, the date, weekday and month boxes, optional digital time, and the hour and minute hands.
 * drawHands draws only the second hand, and drawBitmapCentered copies the face bitmap to the
 * middle of a canvas. Both of those centre on the canvas, so drawing the bitmap first puts the
 * second hand on top of the face. pointX and pointY turn a radian angle, measured clockwise from
 * 12 o'clock, into canvas coordinates.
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

public final class ClockFaceRenderer2 {
    /**
     * Sine gives the horizontal offset, so angle 0 lies straight up. For example, angle π/2 with
     * scale 10 and center 50 gives x = 60, the 3 o'clock position.
     */
    public static float pointX(float angle, float scale, float center) {
        return ((float) Math.sin(angle) * scale) + center;
    }

    /**
     * The cosine term is subtracted because canvas y grows downward, so angle 0 with scale 10 and
     * center 50 gives y = 40, above the centre.
     */
    public static float pointY(float angle, float scale, float center) {
        return center - ((float) Math.cos(angle) * scale);
    }

    /**
     * The centre is taken from the bitmap height alone and used for both x and y. size is the dial
     * diameter in pixels, and every element is placed as a fraction of half of it.
     */
    public static void drawFace(Context context, Bitmap face, int size, ClockPrefs prefs) {

        int centerPx = face.getHeight() / 2;
        // Clearing first keeps the area outside the dial transparent when the same bitmap is
        // redrawn.
        face.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(face);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.MONOSPACE);
        // Integer division happens before the float conversion, so size 95 gives radius 47.0.
        float radius = size / 2;
        int startGradient = Color.rgb(80, 80, 80);
        int endGradient = Color.rgb(32, 32, 32);
        // The grey gradient fills the full radius, and the white disc at 92% then leaves only an
        // outer ring 8% wide.
        drawDialCircle(canvas, centerPx, centerPx, radius, radius, startGradient, endGradient, prefs);
        drawDialCircle(canvas, centerPx, centerPx, radius * 0.92f, radius, Color.WHITE, Color.WHITE, prefs);
        float tickRadius = 0.86f * radius;
        float largeDot = 0.02f * radius;
        float smallDot = 0.007f * radius;
        float numeralRadius = 0.72f * radius;
        paint.setTextSize(radius / 4.8f);
        float center = (float) centerPx;
        // Each of the 60 steps is 6 degrees. Steps where i % 5 == 0 get the larger dot and a
        // numeral; for example, i = 15 gives angle π/2 and hour 3.
        for (int i = 0; i <= 59; i++) {
            float angle = (((float) i) * 6.0f) * (3.1415927f / 180.0f);
            float tickX = pointX(angle, tickRadius, center);
            float tickY = pointY(angle, tickRadius, center);
            int minuteInHour = i % 5;
            float dotRadius = minuteInHour == 0 ? largeDot : smallDot;
            canvas.drawCircle(tickX, tickY, dotRadius, paint);
            if (minuteInHour == 0) {
                // i / 5 runs 0 to 11, and 0 is shown as 12 at the top.
                int hour = i / 5;
                if (hour == 0) {
                    hour = 12;
                }
                float numeralX = pointX(angle, numeralRadius, center);
                float numeralY = pointY(angle, numeralRadius, center);
                // Nudge the side numerals horizontally so they sit evenly on the dial
                if (hour != 10 && hour != 3) {
                    if (hour != 9) {
                        if (hour != 8) {
                            // Net shifts in largeDot units: 3 and 10 move +2, 9 moves -2, 8 moves
                            // -1, 2 and 4 move +1, and the rest stay put.
                            if (hour == 4 || hour == 2) {
                                numeralX += largeDot;
                            }
                        } else {
                            numeralX -= largeDot;
                        }
                    } else {
                        numeralX -= 2.0f * largeDot;
                    }
                } else {
                    numeralX += 2.0f * largeDot;
                }
                String numeral = String.valueOf(hour);
                // ascent is negative, so subtracting (ascent + descent / 2) / 2 lowers the
                // baseline and roughly centres the glyphs on the point. The same offset is used
                // for the date, weekday and month texts.
                canvas.drawText(numeral, numeralX, numeralY - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f), paint);
            }
        }

        // This smaller size is used for the name and for three-letter weekday and month labels.
        float smallTextSize = radius / 12.0f;
        paint.setTextSize(smallTextSize);
        String name = prefs.name;
        // A null name skips the label. Otherwise it is drawn 0.35 radius above the centre in
        // nameColor.
        if (name != null) {
            paint.setColor(prefs.nameColor);
            canvas.drawText(name, center, center - (radius * 0.35f), paint);
        }
        // The boxes run from 0.085 radius above the centre to 0.095 radius below it. The date box
        // spans 0.4 to 0.6 radius right of centre, and the week box spans 0.2 to 0.4, sharing the
        // date box's left edge.
        float boxNear = 0.4f * radius;
        float dateLeft = center + boxNear;
        float boxTop = center - (0.085f * radius);
        float boxFar = 0.6f * radius;
        float boxBottom = (0.095f * radius) + center;
        RectF dateRect = new RectF(dateLeft, boxTop, center + boxFar, boxBottom);
        // Both x values are 0, so the gradient is vertical: near-white at the box top to white at
        // the centre line, mirrored below it.
        Shader boxShader = new LinearGradient(0.0f, dateRect.top, 0.0f, center, Color.rgb(0xF5, 0xF5, 0xF5), Color.rgb(
                0xFF, 0xFF, 0xFF), Shader.TileMode.MIRROR);
        // setColor also sets alpha, so the 192 alpha must come after it. This colour is used for
        // the box outlines and for all later text until the hands reset it to black.
        paint.setColor(prefs.textColor ? Color.rgb(96, 96, 96) : prefs.secondHandColor);
        paint.setAlpha(192);
        if (prefs.showDate) {
            // The shader is cleared after the fill so the outline is stroked in the solid paint
            // colour.
            paint.setShader(boxShader);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(dateRect, paint);
            paint.setShader(null);
            paint.setStrokeWidth(smallDot);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(smallDot);
            canvas.drawRect(dateRect, paint);
        }
        if (prefs.showWeek) {
            RectF weekRect = new RectF((0.2f * radius) + center, boxTop, dateLeft, boxBottom);

            paint.setShader(boxShader);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(weekRect, paint);
            paint.setShader(null);
            paint.setStrokeWidth(smallDot);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(smallDot);
            canvas.drawRect(weekRect, paint);
        }
        if (prefs.showMonth) {
            // The month box uses the same distances as the date box, measured to the left of the
            // centre.
            RectF monthRect = new RectF(center - boxNear, boxTop, center - boxFar, boxBottom);

            paint.setShader(boxShader);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(monthRect, paint);
            paint.setShader(null);
            paint.setStrokeWidth(smallDot);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(smallDot);
            canvas.drawRect(monthRect, paint);
        }
        // The box outlines leave the style at STROKE, so it is set back to FILL to draw solid
        // text.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // One Calendar snapshot is used for all texts and both hands, so they agree on the same
        // instant.
        Calendar now = Calendar.getInstance();
        if (prefs.showDate) {
            // The day is drawn at 0.5 radius right of centre, the middle of the date box.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
            paint.setTextSize(radius / 7.0f);
            String date = dateFormat.format(now.getTime());

            canvas.drawText(date, (radius / 2.0f) + center, center - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f), paint);
        }
        if (prefs.showWeek) {
            // The weekday name uses the default locale, is upper-cased and is cut to three
            // characters. Names shorter than three get the larger radius / 10 size instead of
            // radius / 12.
            String weekString = new SimpleDateFormat("EE").format(now.getTime()).toUpperCase();

            if (weekString.length() > 3) {
                weekString = weekString.substring(0, 3);
            }
            if (weekString.length() < 3) {
                paint.setTextSize(radius / 10.0f);
            } else {
                paint.setTextSize(smallTextSize);
            }
            // 0.3 radius right of centre is the middle of the week box.
            canvas.drawText(weekString, (0.3f * radius) + center, center - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f), paint);
        }
        if (prefs.showMonth) {
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            String monthString = monthFormat.format(now.getTime()).toUpperCase();

            if (monthString.length() > 3) {
                monthString = monthString.substring(0, 3);
            }
            if (monthString.length() < 3) {
                paint.setTextSize(radius / 10.0f);
            } else {
                paint.setTextSize(smallTextSize);
            }

            // 0.5 radius left of centre is the middle of the month box.
            canvas.drawText(monthString, center - (0.5f * radius), center - ((paint.ascent() + (paint.descent() / 2.0f)) / 2.0f), paint);
        }
        if (prefs.showDigital) {
            SimpleDateFormat timeFormat;
            // The pattern follows the device's 12/24-hour setting, which also decides whether an
            // AM/PM marker is drawn.
            boolean is24Hour = DateFormat.is24HourFormat(context);
            if (is24Hour) {
                timeFormat = new SimpleDateFormat("HH:mm");
            } else {
                timeFormat = new SimpleDateFormat("hh:mm");
            }
            String time = timeFormat.format(now.getTime());

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius / 7.0f);
            // The baseline reuses dateLeft, which lies 0.4 radius below the centre because the
            // centre is the same for x and y.
            canvas.drawText(time, center, dateLeft, paint);
            if (!is24Hour) {
                SimpleDateFormat amPmFormat = new SimpleDateFormat("a");
                String amOrPm = amPmFormat.format(now.getTime());

                // A locale marker longer than two characters is replaced by AM or PM, chosen from
                // HOUR_OF_DAY.
                if (amOrPm.length() > 2) {
                    if (now.get(Calendar.HOUR_OF_DAY) < 12) {
                        amOrPm = "AM";
                    } else {
                        amOrPm = "PM";
                    }
                }
                // The time is measured at its own radius / 7 size before shrinking. The
                // left-aligned marker then starts at the right edge of the centred time, 0.355
                // radius below the centre.
                float measureText = paint.measureText(time);
                paint.setTextSize(radius / 13.0f);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(amOrPm, (measureText / 2.0f) + center, (0.355f * radius) + center, paint);

            }
        }
        // The shadow is added only now, so just the hands and the centre cap cast it.
        float shadowOffset = radius * 0.01f;
        paint.setShadowLayer(shadowOffset, shadowOffset, shadowOffset, Color.argb(64, 0, 0, 0));
        float hourHandLength = 0.5f * radius;
        float minuteHandLength = radius * 0.75f;
        float hourHandWidth = 0.07f * radius;
        float minuteHandWidth = 0.055f * radius;
        // Hours 13 to 23 drop by 12. Hour 12 stays 12 and hour 0 stays 0, which give 360° and 0°,
        // the same direction.
        float hourOfDay = (float) now.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay > 12.0f) {
            hourOfDay -= 12.0f;
        }
        float minuteOfHour = (float) now.get(Calendar.MINUTE);

        paint.setColor(Color.BLACK);
        // The minutes advance the hour hand between hours; for example, 3:30 gives (0.5 + 3) * 30
        // = 105 degrees.
        float hourAngle = (((minuteOfHour / 60.0f) + hourOfDay) * 360.0f) / 12.0f * (3.1415927f / 180.0f);
        float hourX = pointX(hourAngle, hourHandLength, center);
        float hourY = pointY(hourAngle, hourHandLength, center);
        paint.setStrokeWidth(hourHandWidth);
        canvas.drawLine(hourX, hourY, center, center, paint);
        // Only whole minutes are used, so the minute hand moves once per minute.
        float minuteAngle = (minuteOfHour * 6.0f) * (3.1415927f / 180.0f);
        float minuteX = pointX(minuteAngle, minuteHandLength, center);
        float minuteY = pointY(minuteAngle, minuteHandLength, center);
        paint.setStrokeWidth(minuteHandWidth);
        canvas.drawLine(minuteX, minuteY, center, center, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap of radius / 20 covers the inner ends of both hands.
        canvas.drawCircle(center, center, radius / 20.0f, paint);
    }


    /**
     * The hand is centered on the canvas, while dimension sets only the lengths: tip at 0.8 and tail at
     * 0.3 of half of dimension. The seconds are read at call time.
     */
    public static void drawHands(Canvas canvas, int dimension, ClockPrefs prefs) {
        Calendar calendar = Calendar.getInstance();
        float seconds = calendar.get(Calendar.SECOND);

        float centerX = (float) (canvas.getWidth() / 2);
        float centerY = (float) (canvas.getHeight() / 2);
        int halfDimension = dimension / 2;
        float radius = halfDimension;

        // Each second is 6 degrees; for example, 15 seconds gives π/2, pointing right.
        float secondArrowAngle = (seconds * 6) * (3.1415927f / 180.0f);
        float tipLength = 0.8f * radius;

        float tailWidth = 0.035f * radius;


        float tailLength = 0.3f * radius;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float shadowOffset = 0.01f * radius;
        paint.setShadowLayer(shadowOffset, shadowOffset, shadowOffset, Color.argb(64, 0, 0, 0));
        paint.setColor(prefs.secondHandColor);

        // The tip is thinner than the tail, 0.02 versus 0.035 of the radius.
        float tipWidth = 0.02f * radius;

        float tipX = pointX(secondArrowAngle, tipLength, centerX);
        float tipY = pointY(secondArrowAngle, tipLength, centerY);
        // The tail of the second hand points the opposite way
        float tailX = pointX(secondArrowAngle + 3.1415927f, tailLength, centerX);
        float tailY = pointY(secondArrowAngle + 3.1415927f, tailLength, centerY);
        paint.setStrokeWidth(tipWidth);
        canvas.drawLine(tipX, tipY, centerX, centerY, paint);
        paint.setStrokeWidth(tailWidth);
        canvas.drawLine(tailX, tailY, centerX, centerY, paint);
        // The shadow is cleared so the hub is drawn without one. Its radius uses integer division:
        // dimension 190 gives 95 / 30 = 3.
        paint.clearShadowLayer();
        canvas.drawCircle(centerX, centerY, (float) (halfDimension / 30), paint);

    }

    /**
     * Fills the circle with the dial back color, then paints the gradient over it. The gradient
     * runs diagonally across a square of half-side gradientRadius and clamps outside it.
     */
    public static void drawDialCircle(Canvas canvas, int centerX, int centerY, float radius, float gradientRadius, int startColor, int endColor, ClockPrefs prefs) {
        float x = (float) centerX;
        float y = (float) centerY;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(prefs.dialBackColor);
        canvas.drawCircle(x, y, radius, paint);
        // In drawFace, gradientRadius is the outer radius for both circles, so the inner disc's
        // gradient spans the same square as the outer ring.
        paint.setShader(new LinearGradient(x - gradientRadius, y - gradientRadius, x + gradientRadius, y + gradientRadius, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawCircle(x, y, radius, paint);
    }

    /**
     * Only the top-left height-by-height square of the bitmap is copied. Odd leftover space rounds
     * down; for example, a canvas 101 wide with a 50-pixel bitmap gives left 25.
     */
    public static void drawBitmapCentered(Canvas canvas, Bitmap bitmap) {
        int size = bitmap.getHeight();
        int left = (canvas.getWidth() - size) / 2;
        int top = (canvas.getHeight() - size) / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, new Rect(0, 0, size, size), new Rect(left + 0, top + 0, left + size, size + top), paint);
    }
}
