package transition

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/** Pages beside the current one slide at half speed and fade as they leave. */
class PageSlideTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val offset = min(abs(position), 1f)
        page.translationX = -position * page.width / 2
        page.alpha = 1f - offset / 2
    }
}
