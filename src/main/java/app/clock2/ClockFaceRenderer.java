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

/**
 * Draws an analog clock face into a bitmap, plus a second hand drawn separately onto a canvas.
 */
public final class ClockFaceRenderer {
    /**
     * The centre comes from the bitmap height on both axes, so a square bitmap is assumed. Ticks,
     * labels, date overlays, hands and name are all drawn in one 60-pass loop. The last pass draws
     * everything after the ticks and returns.
     */
    public static final void drawClockFace(Context context, Bitmap bitmap, int size, ClockVariantSettings args) {
        float scaleX = bitmap.getHeight() / 2;
        float scaleY = bitmap.getHeight() / 2;

        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.MONOSPACE);
        // This is integer division: size 301 gives radius 150.
        float radius = size / 2;
        // Hour ticks run inward to 0.95·radius and minute ticks only to 0.98·radius, so hour ticks
        // are the longer ones.
        float radiusLong = 0.98f * radius;
        float radiusShort = 0.95f * radius;
        float tickLabelRadius = radius * 0.8f;

        // Widths scale with the dial. Radius 150 gives 3.33 px hour ticks and 1 px minute ticks.
        float tickWidthLong = radius / 45;
        float tickWidthShort = radius / 150;

        Paint pDial = new Paint();
        pDial.setAntiAlias(true);
        pDial.setColor(args.getDialBackColor());

        float cx1 = scaleX - radius;
        float cy1 = scaleY - radius;
        float cx2 = scaleX + radius;
        float cy2 = scaleY + radius;

        canvas.drawCircle(scaleX, scaleY, radius, pDial);
        pDial.setShader(new LinearGradient(cx1, cy1, cx2, cy2, 0, 0, Shader.TileMode.CLAMP));
        canvas.drawCircle(scaleX, scaleY, radius, pDial);

        paint.setTextSize(radius / 5);
        // The gradient spans from the dial top to the centre. MIRROR reflects it below the centre,
        // so the lower half repeats it in reverse.
        if (args.isShowGradientColor()) {
            paint.setShader(new LinearGradient(0, scaleY - radius, 0, scaleY, args.getGradientColor1(), args.getGradientColor2(), Shader.TileMode.MIRROR));
        } else {
            paint.setColor(args.getGradientColor1());
        }
        int i = 0;
        // Each pass is one minute mark, 6 degrees apart. Passes where i is divisible by 5 are hour
        // marks.
        do {
            int nextIndex = i + 1;
            // 0.017453292 is pi/180. For example, i = 15 gives 90 degrees, which pointX/pointY
            // place at 3 o'clock.
            float angle = i * 6 * 0.017453292F;
            float _1x = pointX(angle, radius, scaleX);
            float _1y = pointY(angle, radius, scaleY);


            float shortTickWidth = tickWidthShort;
            float longTickRadius = tickWidthLong;

            float tickDetector = i % 5;
            float tickToX, tickToY;
            if (tickDetector == 0.0f) {
                tickToX = pointX(angle, radiusShort, scaleX);
                tickToY = pointY(angle, radiusShort, scaleY);
                paint.setStrokeWidth(longTickRadius);
            } else {
                tickToX = pointX(angle, radiusLong, scaleX);
                tickToY = pointY(angle, radiusLong, scaleY);
                paint.setStrokeWidth(shortTickWidth);
            }
            int variant = args.variant;
            int clockIndex;
            switch (variant) {
                case 0:
                    clockIndex = args.clockIndex;
                    break;
                default:
                    clockIndex = args.clockIndex;
                    break;
            }
            // clockIndex 0 draws tick lines. Any other value draws dots on the rim instead, with
            // doubled radius at hour marks when minuteCircleLarge is set.
            if (clockIndex == 0) {
                canvas.drawLine(_1x, _1y, tickToX, tickToY, paint);
            } else {
                boolean minuteCircleLarge;
                switch (variant) {
                    case 0:
                        minuteCircleLarge = args.minuteCircleLarge;
                        break;
                    default:
                        minuteCircleLarge = args.minuteCircleLarge;
                        break;
                }
                float radius2 = minuteCircleLarge && tickDetector == 0.0f ? args.getSizeLevel() * 2 : args.getSizeLevel();
                canvas.drawCircle(_1x, _1y, radius2, paint);
            }


            if (tickDetector == 0.0f) {
                // i / 5 yields 0..11. Zero becomes 12 so the top label reads 12.
                Integer valueOf = i / 5;
                if (valueOf == 0) {
                    valueOf = 12;
                }
                String time = null;
                // This is integer division: size 300 shifts labels 6 px left.
                float fontLeftX = -size / 50;
                boolean show15MinuteInterval;
                switch (args.variant) {
                    case 0:
                        show15MinuteInterval = args.show15MinuteInterval;
                        break;
                    default:
                        show15MinuteInterval = args.show15MinuteInterval;
                        break;
                }
                // With 15-minute intervals only the 12, 3, 6 and 9 labels are drawn
                if (show15MinuteInterval) {
                    // valueOf is 12 at i = 0, so only 12, 3, 6 and 9 pass this test.
                    if (tickDetector == 0.0f && valueOf % 3 == 0) {
                        if (i == 0) {
                            time = "12";
                        } else {
                            time = String.valueOf(valueOf);
                        }
                    }
                } else {
                    time = String.valueOf(valueOf);
                }

                if (time != null) {
                    String numberX = time;
                    float numberY = pointX(angle, tickLabelRadius, scaleX) + fontLeftX;
                    float numberY2 = pointY(angle, tickLabelRadius, scaleY);
                    // Ascent is negative, so subtracting (descent/2 + ascent)/2 moves the baseline
                    // down. The glyphs then sit roughly centred on the label point.
                    canvas.drawText(numberX, numberY, numberY2 - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }
            }

            // Only the final pass (i = 59) gets here, so the overlays and hands are drawn over
            // every tick and label.
            if (nextIndex > 59) {
                Calendar calenderHour = Calendar.getInstance();
                if (args.isShowDate()) {
                    String date = new SimpleDateFormat("dd").format(calenderHour.getTime());
                    paint.setTextSize(radius / 7.0f);
                    canvas.drawText(date, radius * 0.6f + scaleX, scaleY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                    RectF rect = new RectF();
                    rect.left = 0.5f * radius + scaleX;
                    rect.top = scaleY - 0.085f * radius;
                    rect.right = 0.7f * radius + scaleX;
                    rect.bottom = 0.095f * radius + scaleY;
                    paint.setStrokeWidth(tickWidthShort);
                    paint.setStyle(Paint.Style.STROKE);
                    // The box is drawn without anti-aliasing. Anti-aliasing and FILL are restored
                    // afterwards so later text is not drawn as outlines.
                    paint.setAntiAlias(false);
                    canvas.drawRect(rect, paint);
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                }

                if (args.isShowWeek()) {
                    paint.setTextSize(radius / 9f);
                    String time = new SimpleDateFormat("EEE").format(calenderHour.getTime());
                    String upperCase = time.toUpperCase();
                    // Day and month names are cut to three characters to fit their slots.
                    if (upperCase.length() > 3) {
                        upperCase = upperCase.substring(0, 3);
                    }
                    canvas.drawText(upperCase, scaleX - 0.6f * radius, scaleY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }

                if (args.isShowMonth()) {
                    String time = new SimpleDateFormat("MMM").format(calenderHour.getTime());
                    String upperCase = time.toUpperCase();
                    String string = upperCase.replace(".", "");

                    if (string.length() > 3) {
                        string = string.substring(0, 3);
                    }

                    String monthName = string;
                    canvas.drawText(monthName, radius * 0.3f + scaleX, scaleY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }

                if (args.isShowDigitalClock()) {
                    final boolean a24 = DateFormat.is24HourFormat(context);
                    String time = new SimpleDateFormat(a24 ? "HH:mm" : "hh:mm").format(calenderHour.getTime());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(radius / 7.0f);
                    canvas.drawText(time, scaleX, 0.4f * radius + scaleY, paint);
                    if (!a24) {
                        String time2 = new SimpleDateFormat("a").format(calenderHour.getTime());
                        // Long locale markers are replaced by a short AM/PM
                        if (time2.length() > 2) {
                            if (calenderHour.get(Calendar.HOUR_OF_DAY) < 12) {
                                time2 = "AM";
                            } else {
                                time2 = "PM";
                            }
                        }

                        // This is measured while the text size is still the time's size, so AM/PM
                        // starts at the time string's right edge. Measuring after the size change
                        // would misplace it.
                        float hourWidth = paint.measureText(time);
                        paint.setTextSize(radius / 13.0f);
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(time2, (hourWidth / 2) + scaleX, 0.35f * radius + scaleY, paint);
                        paint.setTextAlign(Paint.Align.CENTER);
                    }
                }

                // The shadow is set only here, so it falls on the hands and centre dot but not on
                // ticks, labels or date overlays.
                if (!args.isShowGradientColor()) {
                    paint.setShadowLayer(5.0f, tickWidthShort, tickWidthShort, Color.argb(80, 0, 0, 0));
                }

                float hour = calenderHour.get(Calendar.HOUR);
                if (hour > 12.0f) {
                    hour -= 12.0f;
                }
                // Minutes advance the hour hand: 3:30 gives 3.5 hours, which is 105 degrees.
                float hourAngle = (calenderHour.get(Calendar.MINUTE) / 60.0f) + hour;
                float hourAngle2 = (360.0f * hourAngle) / 12.0f;
                float hourRadius = 0.6f * radius;
                float hourHandToX = pointX(hourAngle2 * 0.017453292F, hourRadius, scaleX);
                float hourHandToY = pointY(hourAngle2 * 0.017453292F, hourRadius, scaleY);
                float hourWidth = radius / 20.0F;
                paint.setStrokeWidth(hourWidth);
                canvas.drawLine(hourHandToX, hourHandToY, scaleX, scaleY, paint);

                float angleMin = calenderHour.get(Calendar.MINUTE);
                float angle2 = angleMin * 6.0f * 0.017453292F;
                float minuteHandX = pointX(angle2, 0.85f * radius, scaleX);
                float minuteHandY = pointY(angle2, 0.85f * radius, scaleY);
                float minuteWidth = radius / 25.0f;
                paint.setStrokeWidth(minuteWidth);
                canvas.drawLine(minuteHandX, minuteHandY, scaleX, scaleY, paint);

                paint.setStyle(Paint.Style.FILL);
                // The dot's radius equals the hour-hand width, covering the point where the hands
                // meet.
                canvas.drawCircle(scaleX, scaleY, hourWidth, paint);

                paint.setTextSize(radius / 12);
                String name = args.getName();
                if (name != null) {
                    paint.setShader(null);
                    paint.setColor(args.getNameColor());
                    canvas.drawText(name, scaleX, scaleY - radius * 0.3f - paint.descent(), paint);
                }
                return;
            }
            i = nextIndex;
        } while (i <= 59);
    }

    /**
     * The angle is in radians, measured clockwise from 12 o'clock. Y is subtracted because screen
     * y grows downward. For example, angle 0, radius 100 and centre 150 give the point (150, 50).
     */
    public static final float pointX(float angle, float radius, float scaleX) {
        float a1 = (float) Math.sin(angle) * radius;
        return scaleX + a1;
    }

    public static final float pointY(float angle, float radius, float scaleX) {
        float a1 = (float) Math.cos(angle) * radius;
        return scaleX - a1;
    }

    /**
     * Copies a height×height square from the bitmap's top-left corner and centres it on the
     * canvas, shifted by (x, y). A wider bitmap is cropped on the right.
     */
    public static final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
        int height = bitmap.getHeight();
        int width = (canvas.getWidth() - height) / 2;
        int height2 = (canvas.getHeight() - height) / 2;

        int i5 = width + x;
        int i6 = height2 + y;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-65536);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        Rect rect = new Rect(0, 0, height, height);
        Rect rect2 = new Rect(i5, i6, height + i5, height + i6);
        canvas.drawBitmap(bitmap, rect, rect2, paint);
    }


    /**
     * The centre is the canvas centre plus (x, y), the same point where drawCenteredBitmap centres
     * a square face, so the hand pivots on the dial centre.
     */
    public static final void drawSecondHand(Canvas canvas, int size, ClockVariantSettings args, int x, int y) {
        float scaleX = (canvas.getWidth() / 2) + x;
        float scaleY = (canvas.getHeight() / 2) + y;
        Calendar calendar = Calendar.getInstance();
        Paint paintSeconds = new Paint();
        paintSeconds.setAntiAlias(true);
        paintSeconds.setStrokeCap(Paint.Cap.ROUND);
        float radius = size / 2;
        if (args.isShowGradientColor()) {
            paintSeconds.setShader(new LinearGradient(0.0f, scaleY - radius, 0.0f, scaleY, args.getGradientColor1(), args.getGradientColor2(), Shader.TileMode.MIRROR));
        } else {
            paintSeconds.setColor(args.getGradientColor2());
            float tickWidthShort = radius / 150;
            paintSeconds.setShadowLayer(5.0f, tickWidthShort, tickWidthShort, Color.argb(80, 0, 0, 0));
        }


        // Field 13 is Calendar.SECOND. For example, 45 seconds gives 270 degrees, pointing to 9
        // o'clock.
        float angleS = calendar.get(13) * 6 * 0.017453292F;
        float secondHandX = pointX(angleS, 0.9f * radius, scaleX);
        float secondHandY = pointY(angleS, 0.9f * radius, scaleY);
        float secondWidth = radius / 50.0f;
        paintSeconds.setStrokeWidth(secondWidth);
        canvas.drawLine(secondHandX, secondHandY, scaleX, scaleY, paintSeconds);
        // Adding pi points the tail opposite the hand. The tail is 0.33·radius long and thicker
        // than the hand.
        float secondBackHandX = pointX(angleS + (float) Math.PI, 0.33f * radius, scaleX);
        float secondBackHandY = pointY(angleS + (float) Math.PI, 0.33f * radius, scaleY);
        paintSeconds.setStrokeWidth(radius / 30.0f);
        canvas.drawLine(secondBackHandX, secondBackHandY, scaleX, scaleY, paintSeconds);
        canvas.drawCircle(scaleX, scaleY, radius / 28.0f, paintSeconds);
    }


}
