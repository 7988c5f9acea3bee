/*
 * Base activity that inflates the layout from getLayoutId(), then calls initViews(), and hides the
 * soft keyboard when it handles a click.
 */
package app.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

@SuppressLint("Registered")
abstract class BaseActivity : androidx.appcompat.app.AppCompatActivity(), View.OnClickListener {
    override fun onClick(view: View?)
    {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hide the keyboard using the clicked view, or the focused view when there is none
        view?.let {
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        } ?: inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The layout has to be set before initViews() runs, so that subclasses can find their
        // views there.
        setContentView(getLayoutId())
        initViews()
    }
    abstract fun getLayoutId(): Int
    abstract fun initViews()
}
