/*
 * A ViewPager page built from the ClockData in its arguments. It shows the name over a rounded
 * diagonal gradient and, when tapped, swaps the dashboard for that clock's detail screen, passing
 * the same ClockData on.
 */
package app.clock

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dhanyaa.clockapp.R
import model.ClockData

/** One dashboard page: the clock's name on a background running between its two colours. */
class ClockPageFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_clock_page

    override fun initViews(view: View) {
        // newInstance() always puts the "data" argument; a page built without it fails here.
        val data = requireArguments().getParcelable<ClockData>("data")!!
        (view.findViewById<View>(R.id.tvPageName) as AppCompatTextView).text = data.name
        // Both colours must be strings that Color.parseColor accepts, since it throws on a
        // malformed one; the 24dp radius becomes 48px at density 2.
        view.background = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(Color.parseColor(data.color), Color.parseColor(data.colorEnd))
        ).apply { cornerRadius = 24 * resources.displayMetrics.density }
        view.setOnClickListener(this)
    }

    /** Opens the clock's detail screen over the dashboard that holds this page. */
    override fun onClick(view: View?) {
        super.onClick(view)
        val detail = DetailFragment()
        detail.arguments = Bundle().apply { putParcelable("data", requireArguments().getParcelable<ClockData>("data")) }
        replaceFragment(R.id.flContainer, parentFragmentManager.findFragmentById(R.id.flContainer)!!, detail, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(data: ClockData) = ClockPageFragment().apply {
            arguments = Bundle().apply { putParcelable("data", data) }
        }
    }
}
