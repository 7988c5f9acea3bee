/*
 * Renders one clock onto any canvas by reading that clock's stored settings again on each call. It
 * paints the background colour, draws the dial into a square scratch bitmap, puts that bitmap on
 * the canvas and adds the second hand when the settings enable it. The wallpaper engine and the
 * preview view both call draw() once a second, so a changed setting shows on the next call.
 */
package app.clock

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import app.clock2.AnalogClockSettings
import app.clock2.ClockFaceLegacyRenderer
import app.clock2.ClockFaceRenderer
import app.clock2.ClockFaceRenderer2
import app.clock2.ClockPrefs
import app.clock2.ClockRenderer
import app.clock2.ClockVariantSettings
import kotlin.math.min

/**
 * Draws one clock full-size on a canvas, as the live wallpaper and the preview show it: the
 * clock's background colour, its face for the canvas's shorter side and, when its settings ask for
 * it, the second hand. Each id uses the settings class and renderer of the detail screen.
 */
object ClockFaceDrawer {
    fun draw(context: Context, canvas: Canvas, clockId: Int, preferences: SharedPreferences) {
        // The face fits the shorter side: a 1080×1920 canvas gets a 1080×1080 face.
        val side = min(canvas.width, canvas.height)
        val face = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        // Ids outside 1 to 4 match no branch: nothing is drawn onto the canvas, and the scratch
        // bitmap is only freed.
        when (clockId) {
            1 -> {
                val settings = ClockVariantSettings(1).also { it.load(preferences) }
                canvas.drawColor(settings.backColor)
                ClockRenderer.drawDial(context, face, settings.toOddDiameter(side), settings)
                ClockRenderer.drawOverlay(canvas, face, 0, 0)
                if (settings.isSecondArrow) ClockRenderer.drawSecondHand(canvas, settings.toOddDiameter(side), settings, 0, 0)
            }
            2 -> {
                val settings = AnalogClockSettings().also { it.load(preferences) }
                canvas.drawColor(settings.backColor)
                ClockFaceLegacyRenderer.drawClockFace(context, face, settings.toOddDiameter(side), settings)
                ClockFaceLegacyRenderer.drawCenteredBitmap(canvas, face, 0, 0)
                if (settings.secondArrow) ClockFaceLegacyRenderer.drawSecondHand(canvas, settings.toOddDiameter(side), settings, 0, 0)
            }
            3 -> {
                val settings = ClockPrefs().also { it.load(preferences) }
                canvas.drawColor(settings.backColor)
                ClockFaceRenderer2.drawFace(context, face, settings.toOddDiameter(side), settings)
                ClockFaceRenderer2.drawBitmapCentered(canvas, face)
                if (settings.isSecondArrow) ClockFaceRenderer2.drawHands(canvas, settings.toOddDiameter(side), settings)
            }
            4 -> {
                // Id 4 uses the same settings class as id 1, but built with 0 instead of 1 and
                // paired with a different renderer.
                val settings = ClockVariantSettings(0).also { it.load(preferences) }
                canvas.drawColor(settings.backColor)
                ClockFaceRenderer.drawClockFace(context, face, settings.toOddDiameter(side), settings)
                ClockFaceRenderer.drawCenteredBitmap(canvas, face, 0, 0)
                if (settings.secondArrow) ClockFaceRenderer.drawSecondHand(canvas, settings.toOddDiameter(side), settings, 0, 0)
            }
        }
        // Each call makes its own bitmap, so it is freed here, after it has been drawn onto the
        // canvas, rather than left for garbage collection.
        face.recycle()
    }
}
