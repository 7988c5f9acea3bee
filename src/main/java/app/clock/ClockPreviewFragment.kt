package app.clock

import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.dhanyaa.clockapp.R
import model.ClockData
import org.koin.android.ext.android.inject
import preferences.AppPreferences

/** The clock full-screen on its colour, drawn and ticking as the live wallpaper shows it. */
class ClockPreviewFragment : BaseFragment() {
    private val preferences by inject<AppPreferences>()

    override fun getLayoutId(): Int = R.layout.fragment_preview

    override fun initViews(view: View) {
        val data = requireArguments().getParcelable<ClockData>("data")!!
        view.setBackgroundColor(Color.parseColor(data.color))
        (view as FrameLayout).addView(object : View(requireContext()) {
            override fun onDraw(canvas: Canvas) {
                ClockFaceDrawer.draw(context, canvas, data.id, preferences.sharedPreferences)
                // Redrawn once a second while on screen.
                postInvalidateDelayed(1000)
            }
        })
    }
}
