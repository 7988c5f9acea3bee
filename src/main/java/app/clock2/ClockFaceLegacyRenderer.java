/*
 * Renders an analog clock in two layers. drawClockFace paints ticks, hour numbers, an optional
 * name, date, weekday, month and digital time, and the hour and minute hands into a square bitmap.
 * drawCenteredBitmap copies that bitmap into the middle of a canvas, and drawSecondHand paints the
 * second hand straight onto the canvas. pointX and pointY turn an angle, measured clockwise from
 * twelve o'clock, into coordinates for every drawing step. Both placement methods add the same x,
 * y offsets to the canvas center, so the second hand turns about the face's center, up to integer
 * rounding.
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

public final class ClockFaceLegacyRenderer {
    /**
     * Both center coordinates come from the bitmap height, so the bitmap is treated as square. The
     * radius uses integer division, so size 301 gives radius 150. One Paint is reused for every
     * step, so text size, stroke width, style, shader and shadow carry over into the steps that
     * follow.
     */
    public static final void drawClockFace(Context context, Bitmap bitmap, int size, AnalogClockSettings settings) {
        float centerX = (float) (bitmap.getHeight() / 2);
        float centerY = (float) (bitmap.getHeight() / 2);
        float radius = (float) (size / 2);

        // Clearing to transparent first lets the same bitmap be redrawn without the previous hands
        // remaining.
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.MONOSPACE);

        // Five-minute ticks run from the rim in to 0.95r and the other ticks only to 0.98r. Their
        // widths are radius/45 against radius/150, so the hour marks come out longer and thicker.
        float radiusLong = radius * 0.98f;
        float radiusShort = radius * 0.95f;
        float tickLabelRadius = radius * 0.8f;

        float tickWidthLong = (float) (radius / 45);
        float tickWidthShort = (float) (radius / 150);
        paint.setTextSize((float) (radius / 5));

        if (settings.showGradientColor) {
            // The gradient runs from color1 at the dial top to color2 at the center, and MIRROR
            // reflects it below, so the bottom edge is color1 again.
            paint.setShader(new LinearGradient(0.0f, centerY - radius, 0.0f, centerY, settings.gradientColor1, settings.gradientColor2, Shader.TileMode.MIRROR));
        } else {
            paint.setColor(settings.gradientColor1);
        }
        // The loop visits the 60 minute positions. On the last one (i = 59) it draws every
        // remaining element and returns, so the while condition never ends the loop by itself.
        int i = 0;
        do {
            int nextIndex = i + 1;
            // This is i * 6 degrees converted to radians. For example, i = 15 gives 90 degrees,
            // which pointX and pointY place at three o'clock.
            float angle = i * 6 * 0.017453292F;
            float rimX = pointX(angle, radius, centerX);
            float rimY = pointY(angle, radius, centerY);
            float tickToX;
            float tickToY;
            if (i % 5 == 0) {
                tickToX = pointX(angle, radiusShort, centerX);
                tickToY = pointY(angle, radiusShort, centerY);
                paint.setStrokeWidth(tickWidthLong);
            } else {
                tickToX = pointX(angle, radiusLong, centerX);
                tickToY = pointY(angle, radiusLong, centerY);
                paint.setStrokeWidth(tickWidthShort);
            }

            canvas.drawLine(rimX, rimY, tickToX, tickToY, paint);

            if (i % 5 == 0) {
                // Position 0 is labeled 12 instead of 0, and i = 25 gives 5.
                float hourNumber = i / 5;
                if (hourNumber == 0.0f) {
                    hourNumber = 12.0f;
                }

                // The label moves left by size/50 using integer division, so size 500 shifts it 10
                // px. Because ascent is negative, the Y term lowers the baseline by about half the
                // ascent, which centers the digits on the label circle.
                float numberX = (float) (-size / 50) + pointX(angle, tickLabelRadius, centerX);
                float numberY = pointY(angle, tickLabelRadius, centerY);
                String number = String.valueOf((int) hourNumber);

                canvas.drawText(number, numberX, numberY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
            }

            // This branch runs only once, after the 60th tick has been drawn.
            if (nextIndex > 59) {
                // The month text later has no size of its own. It keeps radius/9 from the weekday
                // step, radius/7 from the date step, or this radius/12 if neither is shown.
                paint.setTextSize((float) (radius / 12));
                String name = settings.name;
                if (name != null) {
                    canvas.drawText(name, centerX, centerY - 0.3f * radius - paint.descent(), paint);
                }

                Calendar calendar = Calendar.getInstance();

                if (settings.showDate) {
                    String date = new SimpleDateFormat("dd").format(calendar.getTime());
                    paint.setTextSize((float) (radius / 7.0f));
                    canvas.drawText(date, radius * 0.6f + centerX, centerY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);

                    // The box spans 0.5r to 0.7r right of center, framing the day number drawn at
                    // 0.6r. Anti-aliasing is off only for the rectangle, and FILL is restored
                    // afterwards because later text needs it.
                    final RectF box = new RectF();
                    box.left = 0.5f * radius + centerX;
                    box.top = centerY - 0.085f * radius;
                    box.right = 0.7f * radius + centerX;
                    box.bottom = 0.095f * radius + centerY;
                    paint.setStrokeWidth((float) (tickWidthShort));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(false);
                    canvas.drawRect(box, paint);
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                }

                if (settings.showWeek) {
                    paint.setTextSize((float) (radius / 9f));
                    String weekDay = new SimpleDateFormat("EEE").format(calendar.getTime());
                    // Uppercasing and cutting to three characters keeps longer locale day names to
                    // a fixed width at 0.6r left of center.
                    String upperCase = weekDay.toUpperCase();
                    if (upperCase.length() > 3) {
                        upperCase = upperCase.substring(0, 3);
                    }
                    canvas.drawText(upperCase, centerX - 0.6f * radius, centerY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }

                if (settings.showMonth) {
                    String monthText = new SimpleDateFormat("MMM").format(calendar.getTime());
                    String upperCase = monthText.toUpperCase();
                    // Periods are removed before the cut, so an abbreviation ending in a period
                    // still keeps three letters.
                    String month = upperCase.replace(".", "");

                    if (month.length() > 3) {
                        month = month.substring(0, 3);
                    }

                    canvas.drawText(month, 0.3f * radius + centerX, centerY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }

                if (settings.showDigitalClock) {
                    final boolean is24Hour = DateFormat.is24HourFormat(context);
                    String time = new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm").format(calendar.getTime());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize((float) (radius / 7.0f));
                    canvas.drawText(time, centerX, 0.4f * radius + centerY, paint);
                    if (!is24Hour) {
                        String amPm = new SimpleDateFormat("a").format(calendar.getTime());
                        // Long locale markers are replaced by a short AM/PM
                        if (amPm.length() > 2) {
                            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                                amPm = "AM";
                            } else {
                                amPm = "PM";
                            }
                        }

                        // The width is measured while the text size is still radius/7, before it
                        // shrinks. The marker then starts, left-aligned, at the right end of the
                        // centered time and sits slightly higher (0.35r against 0.4r).
                        float timeWidth = (float) paint.measureText(time);
                        paint.setTextSize((float) (radius / 13.0f));
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(amPm, (timeWidth / 2) + centerX, 0.35f * radius + centerY, paint);
                        paint.setTextAlign(Paint.Align.CENTER);
                    }
                }

                if (!settings.showGradientColor) {
                    // In solid-color mode the hands and hub dot drawn next get a drop shadow
                    // offset by the thin tick width. Gradient mode adds none.
                    paint.setShadowLayer(5.0f, (float) tickWidthShort, (float) tickWidthShort, Color.argb(80, 0, 0, 0));
                }

                float hour = (float) calendar.get(Calendar.HOUR);
                if (hour > 12.0f) {
                    hour -= 12.0f;
                }

                float minuteValue = (float) calendar.get(Calendar.MINUTE);
                // Each hour is 30 degrees, plus a fraction for the minutes. At 3:30 this gives
                // (30/60 + 3) * 30 = 105 degrees, so the hour hand moves within the hour.
                float hourAngle = (minuteValue / 60.0f + hour) * 360.0f / 12.0f;
                float hourLength = 0.6f * radius;

                float hourHandToX = pointX(hourAngle * 0.017453292F, hourLength, centerX);
                float hourHandToY = pointY(hourAngle * 0.017453292F, hourLength, centerY);

                float hourWidth = (float) (radius / 20.0F);
                paint.setStrokeWidth(hourWidth);
                canvas.drawLine(hourHandToX, hourHandToY, centerX, centerY, paint);

                // Only whole minutes are used, so the minute hand steps 6 degrees at a time.
                float degrees = minuteValue * 6.0F;
                float minuteAngle = degrees * 0.017453292F;

                float minuteHandX = pointX(minuteAngle, 0.85f * radius, centerX);
                float minuteHandY = pointY(minuteAngle, 0.85f * radius, centerY);
                float minuteWidth = (float) (radius / 25.0f);
                paint.setStrokeWidth(minuteWidth);
                canvas.drawLine(minuteHandX, minuteHandY, centerX, centerY, paint);
                paint.setStyle(Paint.Style.FILL);

                // The hub dot takes the hour hand's width as its radius and covers the point where
                // both hands meet. It shows the dial back color only while no gradient shader is
                // set on the paint.
                paint.setColor(settings.dialBackColor);
                canvas.drawCircle(centerX, centerY, hourWidth, paint);
                return;
            } else {
                i = nextIndex;
            }
        } while (i <= 59);
    }

    /**
     * Angle 0 points to twelve o'clock and grows clockwise, because sin drives X and cos is
     * subtracted from Y. Angle π/2 with length 10 and center 100 gives X 110.
     */
    public static final float pointX(float angle, float length, float center) {
        float offset = (float) Math.sin(angle) * length;
        return center + offset;
    }

    /**
     * Screen Y grows downward, hence the subtraction. Angle 0, length 10 and center 100 give 90,
     * which is above center.
     */
    public static final float pointY(float angle, float length, float center) {
        float offset = (float) Math.cos(angle) * length;
        return center - offset;
    }

    /**
     * Copies the bitmap unscaled, using its height as the side of the square, to the canvas center
     * shifted by x and y. A 400-wide canvas and a 300 bitmap give left 50 + x.
     */
    public static final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
        int size = bitmap.getHeight();
        int left = (canvas.getWidth() - size) / 2;
        int top = (canvas.getHeight() - size) / 2;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, new Rect(0, 0, size, size), new Rect(left + x, top + y, left + size + x, top + size + y), paint);
    }


    /**
     * Draws on the target canvas, not the face bitmap, around the canvas center plus x, y. In
     * solid mode it uses gradientColor2 with the same shadow as the face.
     */
    public static final void drawSecondHand(Canvas canvas, int size, AnalogClockSettings settings, int x, int y) {
        float centerX = (canvas.getWidth() / 2) + x;
        float centerY = (canvas.getHeight() / 2) + y;
        Calendar calendar = Calendar.getInstance();
        Paint paintSeconds = new Paint();
        paintSeconds.setAntiAlias(true);
        paintSeconds.setStrokeCap(Paint.Cap.ROUND);
        float radius = size / 2;
        if (settings.showGradientColor) {
            paintSeconds.setShader(new LinearGradient(0.0f, centerY - radius, 0.0f, centerY, settings.gradientColor1, settings.gradientColor2, Shader.TileMode.MIRROR));
        } else {
            paintSeconds.setColor(settings.gradientColor2);
            float tickWidthShort = radius / 150;
            paintSeconds.setShadowLayer(5.0f, tickWidthShort, tickWidthShort, Color.argb(80, 0, 0, 0));
        }

        float secondAngle = calendar.get(Calendar.SECOND) * 6 * 0.017453292F;
        float secondHandX = pointX(secondAngle, 0.9f * radius, centerX);
        float secondHandY = pointY(secondAngle, 0.9f * radius, centerY);
        float secondWidth = (float) (radius / 50.0f);
        paintSeconds.setStrokeWidth(secondWidth);
        canvas.drawLine(secondHandX, secondHandY, centerX, centerY, paintSeconds);
        // The tail points the opposite way (angle + π). It is 0.33r long and thicker than the main
        // hand, and the r/28 hub circle covers the join.
        float secondBackHandX = pointX(secondAngle + (float) Math.PI, 0.33f * radius, centerX);
        float secondBackHandY = pointY(secondAngle + (float) Math.PI, 0.33f * radius, centerY);
        paintSeconds.setStrokeWidth(((float) (radius / 30.0f)));
        canvas.drawLine(secondBackHandX, secondBackHandY, centerX, centerY, paintSeconds);
        canvas.drawCircle(centerX, centerY, radius / 28.0f, paintSeconds);
    }


}
