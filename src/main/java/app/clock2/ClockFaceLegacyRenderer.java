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
 * Simpler face: tick lines only and all twelve labels. The geometry matches ClockFaceRenderer.
 */
public final class ClockFaceLegacyRenderer {
    /**
     * The centre uses the bitmap height on both axes, so the bitmap must be square. Integer
     * division applies: size 301 gives radius 150.
     */
    public static final void drawClockFace(Context context, Bitmap bitmap, int size, AnalogClockSettings args) {
        float scaleX = (float) (bitmap.getHeight() / 2);
        float scaleY = (float) (bitmap.getHeight() / 2);
        float radius = (float) (size / 2);

        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.MONOSPACE);

        // The inner end decides tick length: hour ticks reach 0.95·radius and minute ticks stop at
        // 0.98·radius.
        float radiusLong = radius * 0.98f;
        float radiusShort = radius * 0.95f;
        float tickLabelRadius = radius * 0.8f;

        // Radius 150 gives 3.33 px hour ticks and 1 px minute ticks.
        float tickWidthLong = (float) (radius / 45);
        float tickWidthShort = (float) (radius / 150);
        paint.setTextSize((float) (radius / 5));

        // The gradient runs from the dial top to the centre and is mirrored below it.
        if (args.showGradientColor) {
            paint.setShader(new LinearGradient(0.0f, scaleY - radius, 0.0f, scaleY, args.gradientColor1, args.gradientColor2, Shader.TileMode.MIRROR));
        } else {
            paint.setColor(args.gradientColor1);
        }
        int i = 0;
        // 60 passes at 6 degrees each. Every fifth pass is an hour mark with a number.
        do {
            int nextIndex = i + 1;
            // 0.017453292 is pi/180. For example, i = 30 gives 180 degrees, which pointX/pointY
            // place at 6 o'clock.
            float rad = i * 6 * 0.017453292F;
            float _1x = pointX(rad, radius, scaleX);
            float _1y = pointY(rad, radius, scaleY);
            float tickToX;
            float tickToY;
            if (i % 5 == 0) {
                tickToX = pointX(rad, radiusShort, scaleX);
                tickToY = pointY(rad, radiusShort, scaleY);
                paint.setStrokeWidth(tickWidthLong);
            } else {
                tickToX = pointX(rad, radiusLong, scaleX);
                tickToY = pointY(rad, radiusLong, scaleY);
                paint.setStrokeWidth(tickWidthShort);
            }

            canvas.drawLine(_1x, _1y, tickToX, tickToY, paint);

            if (i % 5 == 0) {
                // i / 5 yields 0..11. Zero is shown as 12.
                float scaleX2 = i / 5;
                if (scaleX2 == 0.0f) {
                    scaleX2 = 12.0f;
                }

                // Integer division: size 300 shifts the label 6 px left.
                float numberX = (float) (-size / 50) + pointX(rad, tickLabelRadius, scaleX);
                float numberY = pointY(rad, tickLabelRadius, scaleY);
                String number = String.valueOf((int) scaleX2);

                // Ascent is negative, so this moves the baseline down to roughly centre the digits
                // on the label point.
                canvas.drawText(number, numberX, numberY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
            }

            // Only the last pass reaches here, so the name, date overlays and hands are drawn over
            // all ticks and numbers.
            if (nextIndex > 59) {
                // The name is drawn above the centre with the tick paint, before the date, week
                // and month.
                paint.setTextSize((float) (radius / 12));
                String name = args.name;
                if (name != null) {
                    canvas.drawText(name, scaleX, scaleY - 0.3f * radius - paint.descent(), paint);
                }

                Calendar calendar = Calendar.getInstance();

                if (args.showDate) {
                    String time = new SimpleDateFormat("dd").format(calendar.getTime());
                    paint.setTextSize((float) (radius / 7.0f));
                    canvas.drawText(time, radius * 0.6f + scaleX, scaleY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);

                    final RectF r = new RectF();
                    r.left = 0.5f * radius + scaleX;
                    r.top = scaleY - 0.085f * radius;
                    r.right = 0.7f * radius + scaleX;
                    r.bottom = 0.095f * radius + scaleY;
                    paint.setStrokeWidth((float) (tickWidthShort));
                    paint.setStyle(Paint.Style.STROKE);
                    // Anti-aliasing is off for the box only. Restoring FILL keeps later text from
                    // being drawn as outlines.
                    paint.setAntiAlias(false);
                    canvas.drawRect(r, paint);
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                }

                if (args.showWeek) {
                    paint.setTextSize((float) (radius / 9f));
                    String time = new SimpleDateFormat("EEE").format(calendar.getTime());
                    String upperCase = time.toUpperCase();
                    // Week and month names are limited to three characters.
                    if (upperCase.length() > 3) {
                        upperCase = upperCase.substring(0, 3);
                    }
                    canvas.drawText(upperCase, scaleX - 0.6f * radius, scaleY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }

                if (args.showMonth) {
                    String time = new SimpleDateFormat("MMM").format(calendar.getTime());
                    String upperCase = time.toUpperCase();
                    String string = upperCase.replace(".", "");

                    if (string.length() > 3) {
                        string = string.substring(0, 3);
                    }

                    String monthName = string;
                    canvas.drawText(monthName, 0.3f * radius + scaleX, scaleY - (paint.descent() / 2.0f + paint.ascent()) / 2.0f, paint);
                }

                if (args.showDigitalClock) {
                    final boolean a24 = DateFormat.is24HourFormat(context);
                    String time = new SimpleDateFormat(a24 ? "HH:mm" : "hh:mm").format(calendar.getTime());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize((float) (radius / 7.0f));
                    canvas.drawText(time, scaleX, 0.4f * radius + scaleY, paint);
                    if (!a24) {
                        String time2 = new SimpleDateFormat("a").format(calendar.getTime());
                        // Long locale markers are replaced by a short AM/PM
                        if (time2.length() > 2) {
                            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                                time2 = "AM";
                            } else {
                                time2 = "PM";
                            }
                        }

                        // Measured at the time's own text size, before shrinking, so AM/PM begins
                        // at the time string's right edge.
                        float hourWidth = (float) paint.measureText(time);
                        paint.setTextSize((float) (radius / 13.0f));
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(time2, (hourWidth / 2) + scaleX, 0.35f * radius + scaleY, paint);
                        paint.setTextAlign(Paint.Align.CENTER);
                    }
                }

                // The shadow is set after all text and ticks, so it reaches only the hands and the
                // centre dot.
                if (!args.showGradientColor) {
                    paint.setShadowLayer(5.0f, (float) tickWidthShort, (float) tickWidthShort, Color.argb(80, 0, 0, 0));
                }

                float hour = (float) calendar.get(Calendar.HOUR);
                if (hour > 12.0f) {
                    hour -= 12.0f;
                }

                float minuteValue = (float) calendar.get(Calendar.MINUTE);
                // Minutes move the hour hand between hours: 9:15 gives 9.25 hours, which is 277.5
                // degrees.
                float hourAngle = (minuteValue / 60.0f + hour) * 360.0f / 12.0f;
                float hourPixel = 0.6f * radius;

                float hourHandToX = pointX(hourAngle * 0.017453292F, hourPixel, scaleX);
                float hourHandToY = pointY(hourAngle * 0.017453292F, hourPixel, scaleY);

                float hourWidth = (float) (radius / 20.0F);
                paint.setStrokeWidth(hourWidth);
                canvas.drawLine(hourHandToX, hourHandToY, scaleX, scaleY, paint);

                float angleMin = minuteValue;
                float degrees = angleMin * 6.0F;
                float angle2 = degrees * 0.017453292F;

                float minuteHandX = pointX(angle2, 0.85f * radius, scaleX);
                float minuteHandY = pointY(angle2, 0.85f * radius, scaleY);
                float minuteWidth = (float) (radius / 25.0f);
                paint.setStrokeWidth(minuteWidth);
                canvas.drawLine(minuteHandX, minuteHandY, scaleX, scaleY, paint);
                paint.setStyle(Paint.Style.FILL);

                // The colour is changed after the hands so they keep the tick colour. While a
                // gradient shader is set, the shader still colours the dot.
                paint.setColor(args.dialBackColor);
                canvas.drawCircle(scaleX, scaleY, hourWidth, paint);
                return;
            } else {
                i = nextIndex;
            }
        } while (i <= 59);
    }

    /**
     * The angle is clockwise from 12 o'clock. Y is subtracted because screen y grows downward. For
     * example, angle pi/2, radius 100 and centre 150 give x = 250.
     */
    public static final float pointX(float rad, float radius, float scaleX) {
        float a1 = (float) Math.sin(rad) * radius;
        return scaleX + a1;
    }

    public static final float pointY(float rad, float radius, float scaleX) {
        float a1 = (float) Math.cos(rad) * radius;
        return scaleX - a1;
    }

    /**
     * Takes a height×height square from the bitmap's top-left corner and centres it on the canvas,
     * offset by (x, y).
     */
    public static final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
        int height = bitmap.getHeight();
        int width = (canvas.getWidth() - height) / 2;
        int height2 = (canvas.getHeight() - height) / 2;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, new Rect(0, 0, height, height), new Rect(width + x, height2 + y, width + height + x, height2 + height + y), paint);
    }


    /**
     * The pivot is the canvas centre plus (x, y), matching where drawCenteredBitmap centres a
     * square face.
     */
    public static final void drawSecondHand(Canvas canvas, int size, AnalogClockSettings args, int x, int y) {
        float scaleX = (canvas.getWidth() / 2) + x;
        float scaleY = (canvas.getHeight() / 2) + y;
        Calendar calendar = Calendar.getInstance();
        Paint paintSeconds = new Paint();
        paintSeconds.setAntiAlias(true);
        paintSeconds.setStrokeCap(Paint.Cap.ROUND);
        float radius = size / 2;
        if (args.showGradientColor) {
            paintSeconds.setShader(new LinearGradient(0.0f, scaleY - radius, 0.0f, scaleY, args.gradientColor1, args.gradientColor2, Shader.TileMode.MIRROR));
        } else {
            paintSeconds.setColor(args.gradientColor2);
            float tickWidthShort = radius / 150;
            paintSeconds.setShadowLayer(5.0f, tickWidthShort, tickWidthShort, Color.argb(80, 0, 0, 0));
        }

        // Field 13 is Calendar.SECOND. For example, 15 seconds gives 90 degrees, pointing to 3
        // o'clock.
        float angleS = calendar.get(13) * 6 * 0.017453292F;
        float secondHandX = pointX(angleS, 0.9f * radius, scaleX);
        float secondHandY = pointY(angleS, 0.9f * radius, scaleY);
        float secondWidth = (float) (radius / 50.0f);
        paintSeconds.setStrokeWidth(secondWidth);
        canvas.drawLine(secondHandX, secondHandY, scaleX, scaleY, paintSeconds);
        // Adding pi gives a 0.33·radius tail pointing opposite the hand.
        float secondBackHandX = pointX(angleS + (float) Math.PI, 0.33f * radius, scaleX);
        float secondBackHandY = pointY(angleS + (float) Math.PI, 0.33f * radius, scaleY);
        paintSeconds.setStrokeWidth(((float) (radius / 30.0f)));
        canvas.drawLine(secondBackHandX, secondBackHandY, scaleX, scaleY, paintSeconds);
        canvas.drawCircle(scaleX, scaleY, radius / 28.0f, paintSeconds);
    }


}
