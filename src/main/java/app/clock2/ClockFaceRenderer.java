/*
 * Renders an analog clock from ClockVariantSettings, with a filled dial disk and a choice of line
 * ticks or rim dots. drawClockFace makes one pass over the 60 minute positions in a square bitmap,
 * drawing the dial, marks and hour labels, then the date, weekday, month, digital time, hour and
 * minute hands, and last the name. drawCenteredBitmap places that bitmap on a canvas with an x, y
 * offset, and drawSecondHand draws the second hand about the same shifted center. pointX and
 * pointY convert a clockwise-from-twelve angle into coordinates for all of them. The main Paint
 * carries text size, stroke and shader from step to step, so the drawing order matters.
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

public final class ClockFaceRenderer {
    /**
     * Both center coordinates come from the bitmap height, so a square bitmap is expected. Center
     * and radius use integer division before the float conversion, so size 301 gives radius 150.
     */
    public static final void drawClockFace(Context context, Bitmap bitmap, int size, ClockVariantSettings settings) {
        float centerX = bitmap.getHeight() / 2;
        float centerY = bitmap.getHeight() / 2;

        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.MONOSPACE);
        float radius = size / 2;
        float radiusLong = 0.98f * radius;
        float radiusShort = 0.95f * radius;
        float tickLabelRadius = radius * 0.8f;

        float tickWidthLong = radius / 45;
        float tickWidthShort = radius / 150;

        // The dial has its own Paint, so its color and shader do not leak into the ticks and text
        // drawn with paint.
        Paint dialPaint = new Paint();
        dialPaint.setAntiAlias(true);
        dialPaint.setColor(settings.getDialBackColor());

        // These are the corners of the dial's bounding square and the end points of the diagonal
        // gradient laid over the disk.
        float cx1 = centerX - radius;
        float cy1 = centerY - radius;
        float cx2 = centerX + radius;
        float cy2 = centerY + radius;

        canvas.drawCircle(centerX, centerY, radius, dialPaint);
        dialPaint.setShader(new LinearGradient(cx1, cy1, cx2, cy2, 0, 0, Shader.TileMode.CLAMP));
        canvas.drawCircle(centerX, centerY, radius, dialPaint);

        paint.setTextSize(radius / 5);
        if (settings.isShowGradientColor()) {
            // The gradient runs from gradientColor1 at the dial top to gradientColor2 at the
            // center and mirrors below. Without it, the color is a flat gradientColor1.
            paint.setShader(new LinearGradient(0, centerY - radius, 0, centerY, settings.getGradientColor1(), settings.getGradientColor2(), Shader.TileMode.MIRROR));
        } else {
            paint.setColor(settings.getGradientColor1());
        }
        // Each of the 60 positions is visited once. The last one (i = 59) also draws everything
        // else and returns, so the loop condition never stops it by itself.
        int i = 0;
        do {
            int nextIndex = i + 1;
            // This is i * 6 degrees in radians. For example, i = 15 gives 90 degrees, which is
            // three o'clock.
            float angle = i * 6 * 0.017453292F;
            float rimX = pointX(angle, radius, centerX);
            float rimY = pointY(angle, radius, centerY);

            // minuteInHour is 0 on the twelve hour positions (i = 0, 5, … 55). Those positions get
            // the longer, thicker tick and a label.
            float minuteInHour = i % 5;
            float tickToX, tickToY;
            if (minuteInHour == 0.0f) {
                tickToX = pointX(angle, radiusShort, centerX);
                tickToY = pointY(angle, radiusShort, centerY);
                paint.setStrokeWidth(tickWidthLong);
            } else {
                tickToX = pointX(angle, radiusLong, centerX);
                tickToY = pointY(angle, radiusLong, centerY);
                paint.setStrokeWidth(tickWidthShort);
            }
            int variant = settings.variant;
            int clockIndex;
            switch (variant) {
                case 0:
                    clockIndex = settings.clockIndex;
                    break;
                default:
                    clockIndex = settings.clockIndex;
                    break;
            }
            // clockIndex 0 draws line ticks. Any other value draws a dot centered on the rim
            // instead, with radius sizeLevel, doubled at hour positions when minuteCircleLarge is
            // set. For example, sizeLevel 3 gives 6 at hours and 3 elsewhere.
            if (clockIndex == 0) {
                canvas.drawLine(rimX, rimY, tickToX, tickToY, paint);
            } else {
                boolean minuteCircleLarge;
                switch (variant) {
                    case 0:
                        minuteCircleLarge = settings.minuteCircleLarge;
                        break;
                    default:
                        minuteCircleLarge = settings.minuteCircleLarge;
                        break;
                }
                float dotRadius = minuteCircleLarge && minuteInHour == 0.0f ? settings.getSizeLevel() * 2 : settings.getSizeLevel();
                canvas.drawCircle(rimX, rimY, dotRadius, paint);
            }


            if (minuteInHour == 0.0f) {
                int hourNumber = i / 5;
                if (hourNumber == 0) {
                    hourNumber = 12;
                }
                // label stays null when the 15-minute filter rejects an hour, and a null label
                // skips the drawText below.
                String label = null;
                // This is integer division before negation. Size 500 shifts labels 10 px left,
                // while a size under 50 shifts them not at all.
                float numberShift = -size / 50;
                boolean show15MinuteInterval;
                switch (settings.variant) {
                    case 0:
                        show15MinuteInterval = settings.show15MinuteInterval;
                        break;
                    default:
                        show15MinuteInterval = settings.show15MinuteInterval;
                        break;
                }
                // With 15-minute intervals only the 12, 3, 6 and 9 labels are drawn
                if (show15MinuteInterval) {
                    // hourNumber is 12 at i = 0, so only 12, 3, 6 and 9 pass this test.
                    if (minuteInHour == 0.0f && hourNumber % 3 == 0) {
                        if (i == 0) {
                            label = "12";
                        } else {
                            label = String.valueOf(hourNumber);
                        }
                    }
                } else {
                    label = String.valueOf(hourNumber);
                }

                if (label != null) {
                    float numberX = pointX(angle, tickLabelRadius, centerX) + numberShift;
                    float numberY = pointY(angle, tickLabelRadius, centerY);
                    // Because ascent is negative, subtracting (descent/2 + ascent)/2 lowers the
                    // baseline by about half the ascent. That centers the digits vertically on the
                    // 0.8r label circle.
                    canvas.drawText(label, numberX, numberY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }
            }

            if (nextIndex > 59) {
                // One Calendar snapshot supplies every date and time field below, so the text and
                // the hands show the same moment.
                Calendar calendar = Calendar.getInstance();
                if (settings.isShowDate()) {
                    String date = new SimpleDateFormat("dd").format(calendar.getTime());
                    // The text size changes here from the label size radius/5. The box from 0.5r
                    // to 0.7r right of center frames the day number and is drawn with STROKE and
                    // no anti-aliasing. Both settings are restored, so later text is filled and
                    // smooth.
                    paint.setTextSize(radius / 7.0f);
                    canvas.drawText(date, radius * 0.6f + centerX, centerY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                    RectF rect = new RectF();
                    rect.left = 0.5f * radius + centerX;
                    rect.top = centerY - 0.085f * radius;
                    rect.right = 0.7f * radius + centerX;
                    rect.bottom = 0.095f * radius + centerY;
                    paint.setStrokeWidth(tickWidthShort);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(false);
                    canvas.drawRect(rect, paint);
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                }

                if (settings.isShowWeek()) {
                    // Uppercasing and cutting to three characters keeps longer locale day names to
                    // a fixed width at 0.6r left of center.
                    paint.setTextSize(radius / 9f);
                    String weekDay = new SimpleDateFormat("EEE").format(calendar.getTime());
                    String upperCase = weekDay.toUpperCase();
                    if (upperCase.length() > 3) {
                        upperCase = upperCase.substring(0, 3);
                    }
                    canvas.drawText(upperCase, centerX - 0.6f * radius, centerY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }

                if (settings.isShowMonth()) {
                    String monthText = new SimpleDateFormat("MMM").format(calendar.getTime());
                    String upperCase = monthText.toUpperCase();
                    // Periods are removed before the cut to three characters. No size is set here,
                    // so the month uses radius/9 after the weekday, radius/7 after only the date,
                    // or radius/5 if neither is shown.
                    String month = upperCase.replace(".", "");

                    if (month.length() > 3) {
                        month = month.substring(0, 3);
                    }

                    canvas.drawText(month, radius * 0.3f + centerX, centerY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }

                if (settings.isShowDigitalClock()) {
                    final boolean is24Hour = DateFormat.is24HourFormat(context);
                    String time = new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm").format(calendar.getTime());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(radius / 7.0f);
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

                        // The width is measured at radius/7, before the size drops to radius/13.
                        // The AM/PM marker then starts at the right end of the centered time,
                        // slightly higher at 0.35r.
                        float timeWidth = paint.measureText(time);
                        paint.setTextSize(radius / 13.0f);
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(amPm, (timeWidth / 2) + centerX, 0.35f * radius + centerY, paint);
                        paint.setTextAlign(Paint.Align.CENTER);
                    }
                }

                if (!settings.isShowGradientColor()) {
                    // In solid-color mode the hands, hub dot and name drawn next all get a drop
                    // shadow offset by the thin tick width. Gradient mode adds none.
                    paint.setShadowLayer(5.0f, tickWidthShort, tickWidthShort, Color.argb(80, 0, 0, 0));
                }

                float hour = calendar.get(Calendar.HOUR);
                if (hour > 12.0f) {
                    hour -= 12.0f;
                }
                // The hour value is the 12-hour Calendar field plus the minute fraction. At 3:30
                // it is 3.5, and 360 * 3.5 / 12 gives 105 degrees.
                float hours = (calendar.get(Calendar.MINUTE) / 60.0f) + hour;
                float hourAngle = (360.0f * hours) / 12.0f;
                float hourLength = 0.6f * radius;
                float hourHandToX = pointX(hourAngle * 0.017453292F, hourLength, centerX);
                float hourHandToY = pointY(hourAngle * 0.017453292F, hourLength, centerY);
                float hourWidth = radius / 20.0F;
                paint.setStrokeWidth(hourWidth);
                canvas.drawLine(hourHandToX, hourHandToY, centerX, centerY, paint);

                float minutes = calendar.get(Calendar.MINUTE);
                // Only whole minutes are used, so the minute hand moves in 6-degree steps.
                float minuteAngle = minutes * 6.0f * 0.017453292F;
                float minuteHandX = pointX(minuteAngle, 0.85f * radius, centerX);
                float minuteHandY = pointY(minuteAngle, 0.85f * radius, centerY);
                float minuteWidth = radius / 25.0f;
                paint.setStrokeWidth(minuteWidth);
                canvas.drawLine(minuteHandX, minuteHandY, centerX, centerY, paint);

                paint.setStyle(Paint.Style.FILL);
                // The hub dot uses the same paint as the hands, with the hour hand's width as its
                // radius, covering where both hands meet.
                canvas.drawCircle(centerX, centerY, hourWidth, paint);

                // The name is drawn last because it clears the shader and sets nameColor on the
                // shared paint. Drawing it earlier would change the color of the hands and hub. It
                // sits 0.3r above center, lifted by the descent so descenders stay above that
                // line.
                paint.setTextSize(radius / 12);
                String name = settings.getName();
                if (name != null) {
                    paint.setShader(null);
                    paint.setColor(settings.getNameColor());
                    canvas.drawText(name, centerX, centerY - radius * 0.3f - paint.descent(), paint);
                }
                return;
            }
            i = nextIndex;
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
     * Screen Y grows downward, so angle 0, length 10 and center 100 give 90, which is above the
     * center.
     */
    public static final float pointY(float angle, float length, float center) {
        float offset = (float) Math.cos(angle) * length;
        return center - offset;
    }

    public static final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
        int size = bitmap.getHeight();
        // The margins center a square whose side is the bitmap height. A 400-wide canvas and a 300
        // bitmap give marginX 50, and the bitmap is drawn unscaled at that spot plus x, y.
        int marginX = (canvas.getWidth() - size) / 2;
        int marginY = (canvas.getHeight() - size) / 2;

        int left = marginX + x;
        int top = marginY + y;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        Rect source = new Rect(0, 0, size, size);
        Rect target = new Rect(left, top, size + left, size + top);
        canvas.drawBitmap(bitmap, source, target, paint);
    }


    /**
     * The center is the canvas center plus x, y, the same point where drawCenteredBitmap puts the
     * face's center. In solid mode it uses gradientColor2 with the same shadow as the face.
     */
    public static final void drawSecondHand(Canvas canvas, int size, ClockVariantSettings settings, int x, int y) {
        float centerX = (canvas.getWidth() / 2) + x;
        float centerY = (canvas.getHeight() / 2) + y;
        Calendar calendar = Calendar.getInstance();
        Paint paintSeconds = new Paint();
        paintSeconds.setAntiAlias(true);
        paintSeconds.setStrokeCap(Paint.Cap.ROUND);
        float radius = size / 2;
        if (settings.isShowGradientColor()) {
            paintSeconds.setShader(new LinearGradient(0.0f, centerY - radius, 0.0f, centerY, settings.getGradientColor1(), settings.getGradientColor2(), Shader.TileMode.MIRROR));
        } else {
            paintSeconds.setColor(settings.getGradientColor2());
            float tickWidthShort = radius / 150;
            paintSeconds.setShadowLayer(5.0f, tickWidthShort, tickWidthShort, Color.argb(80, 0, 0, 0));
        }


        float secondAngle = calendar.get(Calendar.SECOND) * 6 * 0.017453292F;
        float secondHandX = pointX(secondAngle, 0.9f * radius, centerX);
        float secondHandY = pointY(secondAngle, 0.9f * radius, centerY);
        float secondWidth = radius / 50.0f;
        paintSeconds.setStrokeWidth(secondWidth);
        canvas.drawLine(secondHandX, secondHandY, centerX, centerY, paintSeconds);
        // The tail points the opposite way (angle + π). It is 0.33r long and thicker than the main
        // hand, and the r/28 hub circle covers the join.
        float secondBackHandX = pointX(secondAngle + (float) Math.PI, 0.33f * radius, centerX);
        float secondBackHandY = pointY(secondAngle + (float) Math.PI, 0.33f * radius, centerY);
        paintSeconds.setStrokeWidth(radius / 30.0f);
        canvas.drawLine(secondBackHandX, secondBackHandY, centerX, centerY, paintSeconds);
        canvas.drawCircle(centerX, centerY, radius / 28.0f, paintSeconds);
    }


}
