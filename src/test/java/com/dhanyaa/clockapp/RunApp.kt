/*
 * Native graphics mode makes root.draw produce real pixels. The qualifiers fix the screen at
 * 360x640dp at xhdpi's factor of 2, which is 720x1280 pixels, so every run gives a picture of the
 * same size.
 */
package com.dhanyaa.clockapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dhanyaa.clockapp.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command (not part of the test suite): starts the app in Robolectric, prints
 * the screen's view tree and writes a picture of the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs queued main-thread work, such as posted fragment transactions, before the tree is
        // read.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        print(root, 0)
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The system property screen.file, if set, replaces the default output path.
        val file = File(System.getProperty("screen.file", "target/screen.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${file.absolutePath}")
    }

    private fun print(view: View, depth: Int) {
        // getResourceEntryName throws for ids that are not backed by a resource, and runCatching
        // turns that into no id on the printed line.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Any value other than VISIBLE or INVISIBLE prints as gone.
        val visibility = when (view.visibility) { View.VISIBLE -> "visible"; View.INVISIBLE -> "invisible"; else -> "gone" }
        println("  ".repeat(depth) + view.javaClass.name + (id?.let { " #$it" } ?: "") + text + " " + visibility)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
