/*
 * Robolectric tests of the clock settings screen, reached through a clock's detail screen. Each
 * control writes its value straight to the shared preferences and shows what is stored, and colour
 * swatches save under per-clock keys. Renaming trims and saves the name, and reset restores one
 * clock's defaults and closes the screen. The ad callbacks either run that reset or place or
 * destroy the ad.
 */
package app.clock

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.dhanyaa.clockapp.R
import com.dhanyaa.clockapp.activities.MainActivity
import com.flask.colorpicker.ColorPickerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, so each use reads the activity's fragment manager as it is at that moment.
     */
    private val fragments get() = activity.supportFragmentManager
    /**
     * Set by openSettings(), so tests can check the detail screen after leaving settings.
     */
    private lateinit var detail: DetailFragment

    /** Opens clock [id]'s detail screen, then its settings through the "settings" option. */
    private fun openSettings(id: Int): ClockSettingsFragment {
        val dashboard = fragments.fragments.filterIsInstance<DashboardFragment>().first()
        detail = DetailFragment()
        detail.arguments = Bundle().apply { putParcelable("data", dashboard.clocks[id - 1]) }
        dashboard.replaceFragment(R.id.flContainer, dashboard, detail, false)
        ShadowLooper.idleMainLooper()
        // The detail screen's settings option opens the settings screen, which is then found by
        // its class-name tag.
        detail.requireView().findViewById<View>(R.id.menu_settings).performClick()
        ShadowLooper.idleMainLooper()
        return fragments.findFragmentByTag("ClockSettingsFragment") as ClockSettingsFragment
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The same single AppPreferences that ClockApp registers in Koin, so writes here are what the
     * screens read.
     */
    private val prefs get() = GlobalContext.get().get<AppPreferences>().sharedPreferences

    private fun <T : View> View.find(type: Class<T>): T? {
        if (type.isInstance(this)) return type.cast(this)
        // Depth-first search returning the first view of the type, including the root itself, or
        // null if there is none.
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type)?.let { return it }
        return null
    }

    @Test
    fun checkboxAndSizeBarAreStoredAndSeenByTheFace() {
        val settings = openSettings(1)
        val view = settings.requireView()
        val seconds = view.findViewById<CheckBox>(R.id.chbShowSeconds)
        // Seconds start on for a clock with nothing stored.
        assertTrue(seconds.isChecked)
        seconds.isChecked = false
        view.findViewById<SeekBar>(R.id.sbSize).progress = 40
        // Values are stored as the controls change, with no save step.
        assertFalse(prefs.getBoolean("CLOCK1_SECOND_ARROW", true))
        assertEquals(40, prefs.getInt("CLOCK1_SIZE", 0))

        back()
        assertFalse(detail.isHidden)
        // Going back to the detail screen leaves it visible, with settings that already show the
        // stored changes.
        assertFalse(detail.clock1Settings!!.isSecondArrow)
        assertEquals(40, detail.clock1Settings!!.size)
    }

    @Test
    fun controlsShowTheStoredSettingsOfEachClock() {
        val settings = openSettings(3)
        val view = settings.requireView()
        // Clock 3's screen hides the gradient controls and is expected to show "C" as its clock
        // label.
        assertEquals(View.GONE, view.findViewById<View>(R.id.groupGradient).visibility)
        assertEquals("C", view.findViewById<AppCompatTextView>(R.id.tvClockName).text.toString())
        // Two backs: settings to detail, then detail to dashboard, where openSettings() looks for
        // the dashboard.
        back(); back()
        // commit() writes synchronously, so the values are in place before clock 2's screen reads
        // them.
        prefs.edit().putBoolean("CLOCK2_SHOW_DIGITAL_CLOCK", false).putInt("CLOCK2_SIZE", 33).commit()
        val view2 = openSettings(2).requireView()
        assertEquals(View.GONE, view2.findViewById<View>(R.id.tvTextColor).visibility)
        assertFalse(view2.findViewById<CheckBox>(R.id.chbShowDigital).isChecked)
        assertEquals(33, view2.findViewById<SeekBar>(R.id.sbSize).progress)
    }

    @Test
    fun pickedColourIsStoredAndTintsTheSwatch() {
        val settings = openSettings(4)
        val swatch = settings.requireView().findViewById<AppCompatTextView>(R.id.tvStartGradientColor)
        swatch.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val picker = dialog.window!!.decorView.find(ColorPickerView::class.java)!!
        assertEquals(12, picker.allColors.size)
        (picker.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        // After a click on the fourth colour of the picker's first row, the selection must be that
        // colour.
        val picked = picker.selectedColor
        assertEquals(picker.allColors[3], picked)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // Confirming stores the choice under clock 4's first gradient key and tints the swatch
        // with it.
        assertEquals(picked, prefs.getInt("CLOCK4_SHOW_GRADIENT_COLOR1", 0))
        assertEquals(picked, swatch.compoundDrawableTintList!!.defaultColor)
    }

    @Test
    fun eachSwatchSavesUnderItsKeyForTheClock() {
        val settings = openSettings(2)
        val keys = mapOf(
            R.id.tvTextColor to "CLOCK2_NAME_COLOR",
            R.id.tvStartGradientColor to "CLOCK2_SHOW_GRADIENT_COLOR1",
            R.id.tvEndGradientColor to "CLOCK2_SHOW_GRADIENT_COLOR2",
            R.id.tvBackGroundColor to "CLOCK2_COLOR_BACK",
            R.id.tvDialBackground to "CLOCK2_DIAL_BACK_COLOR",
        )
        // Each key gets a different colour, 0xFF000011 to 0xFF000015 in map order, so a swatch
        // writing to the wrong key shows up as a mismatch.
        var colour = 0xFF000010.toInt()
        for ((id, key) in keys) {
            // The colour callback is called directly, with no dialog, as if a colour had been
            // confirmed for that swatch.
            colour++
            CompletionCallback(settings.requireView().findViewById(id), settings).onClick(null, colour, arrayOf())
            assertEquals(key, colour, prefs.getInt(key, 0))
        }
        // A clock id outside 1 to 4 stores nothing.
        settings.clockId = 7
        CompletionCallback(settings.requireView().findViewById(R.id.tvDialBackground), settings).onClick(null, Color.RED, arrayOf())
        assertFalse(prefs.all.containsKey("CLOCK7_DIAL_BACK_COLOR"))
    }

    @Test
    fun renameStoresTheTrimmedNameAndShowsIt() {
        prefs.edit().putString("CLOCK3_NAME", "Old").commit()
        val settings = openSettings(3)
        settings.requireView().findViewById<View>(R.id.tvLblName).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val input = dialog.findViewById<TextInputEditText>(R.id.edName)
        // The rename dialog opens filled with the stored name.
        assertEquals("Old", input.text.toString())
        input.setText("  Work ")
        dialog.findViewById<View>(R.id.btnSave).performClick()

        // Surrounding spaces are removed before saving, and both the screen's name label and the
        // dialog follow the save.
        assertEquals("Work", prefs.getString("CLOCK3_NAME", null))
        assertEquals("Work", settings.requireView().findViewById<AppCompatTextView>(R.id.tvName).text.toString())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun resetRestoresOneClocksDefaultsAndLeavesTheOthers() {
        prefs.edit().putInt("CLOCK1_SIZE", 10).putBoolean("CLOCK1_SHOW_DATE", false).putInt("CLOCK2_SIZE", 20).commit()
        val settings = openSettings(1)
        settings.requireView().findViewById<View>(R.id.tvReset).performClick()
        ShadowLooper.idleMainLooper()

        // Clock 1's defaults come back: size 95 and the date shown.
        assertEquals(95, prefs.getInt("CLOCK1_SIZE", 0))
        assertTrue(prefs.getBoolean("CLOCK1_SHOW_DATE", false))
        // Another clock's stored values stay as they were.
        assertEquals(20, prefs.getInt("CLOCK2_SIZE", 0))
        // Reset closes the settings screen and shows the detail screen again.
        assertNull(fragments.findFragmentByTag("ClockSettingsFragment"))
        assertFalse(detail.isHidden)
    }

    @Test
    fun resetAfterAdRunsTheResetWhenTheAdClosesOrFailsToShow() {
        val settings = openSettings(4)
        // Written after opening, so the reset has a non-default value to undo.
        prefs.edit().putInt("CLOCK4_SIZE", 10).commit()
        ResetAfterAdCallback(settings).onAdDismissedFullScreenContent()
        ShadowLooper.idleMainLooper()
        assertEquals(95, prefs.getInt("CLOCK4_SIZE", 0))
        assertNull(fragments.findFragmentByTag("ClockSettingsFragment"))

        // The first reset closed its screen, so a second one is opened for the failure path.
        val again = openSettings(2)
        prefs.edit().putInt("CLOCK2_SIZE", 10).commit()
        ResetAfterAdCallback(again).onAdFailedToShowFullScreenContent(AdError(0, "not shown"))
        ShadowLooper.idleMainLooper()
        assertEquals(95, prefs.getInt("CLOCK2_SIZE", 0))
    }

    @Test
    fun nativeAdIsShownWhileTheScreenHasItsViewAndDestroyedOtherwise() {
        val settings = openSettings(1)
        var destroyed = 0
        // A fake ad that counts destroy() calls.
        val ad = object : NativeAd() {
            override fun destroy() { destroyed++ }
        }
        val listener = NativeAdLoadedListener(settings)
        listener.onNativeAdLoaded(ad)
        val slot = settings.requireView().findViewById<FrameLayout>(R.id.flNativeAd)
        // The slot holds exactly one view, which is expected to carry the ad as its tag.
        assertEquals(1, slot.childCount)
        assertSame(ad, slot.getChildAt(0).tag)

        back()
        // Once back has removed the settings view, a late ad is destroyed instead of shown.
        listener.onNativeAdLoaded(ad)
        assertEquals(1, destroyed)
    }
}
