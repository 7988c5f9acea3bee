/*
 * Indicator view that binds to a ViewPager and tracks its selected page through a page-change
 * listener. It repaints one rounded bar per adapter page, centred horizontally and sized from the
 * view's height.
 */
package com.dhanyaa.clockapp.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.dhanyaa.clockapp.R

/** One rounded mark per page of a ViewPager, the current page's mark wider and brighter. */
class RoundCornerIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var pager: ViewPager? = null
    var selected = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mark = RectF()

    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        selected = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selected = position
                invalidate()
            }
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn before setViewPager() or while the pager has no adapter.
        val count = pager?.adapter?.count ?: return
        val side = height.toFloat()
        val gap = side / 2
        // Each mark is one height wide except the selected one, which is two, and the gaps are
        // half a height: height 20 with 4 pages gives 80 + 20 + 30 = 130, so drawing starts at
        // (width - 130) / 2.
        val total = count * side + side + (count - 1) * gap
        var left = (width - total) / 2
        for (i in 0 until count) {
            val markWidth = if (i == selected) side * 2 else side
            paint.color = ContextCompat.getColor(context, if (i == selected) R.color.colorIndicatorSelected else R.color.colorIndicator)
            mark.set(left, side / 4, left + markWidth, side * 3 / 4)
            canvas.drawRoundRect(mark, side / 4, side / 4, paint)
            left += markWidth + gap
        }
    }
}
