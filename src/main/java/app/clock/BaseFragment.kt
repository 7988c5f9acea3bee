package app.clock

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity

abstract class BaseFragment : Fragment(),
    View.OnClickListener {

    override fun onClick(view: View?)
    {
        val inputMethodManager = g()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(R?.windowToken, 0)
    }

    /**
     * Returns false and does nothing when g() is null; otherwise returns true after committing, or
     * throws.
     */
    fun replaceFragment(
        containerId: Int,
        currentFragment: Fragment,
        newFragment: Fragment,
        addToBackStack: Boolean
    ): Boolean {
        if (g() != null) {
            if (g() !is BaseActivity) {
                // The host must be a BaseActivity to reach its fragment manager.
                throw ClassCastException(BaseActivity::class.java.name + " can not be cast into " + g()!!.javaClass.name)
            }
            val fragmentManager = (g() as BaseActivity).u()
            val transaction = BackStackRecord(fragmentManager)
            // newFragment goes into containerId, tagged with its simple class name.
            transaction.doAddOp(containerId, newFragment, newFragment.javaClass.simpleName, 1)
            val tag = newFragment.javaClass.simpleName
            // The transaction always goes on the back stack under the new fragment's class name
            if (!transaction.h) {
                throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
            }
            transaction.g = true
            transaction.i = tag
            // The hide applies to currentFragment.H when that is non-null, otherwise to
            // currentFragment itself.
            val v = currentFragment.H ?: currentFragment
            val t = v.E
            // A fragment held by another manager cannot be hidden from this transaction.
            if (t != null && t != transaction.q) {
                throw IllegalStateException(
                    "Cannot hide Fragment attached to a different FragmentManager. Fragment " + v.toString() + " is already attached to a FragmentManager."
                )
            } else {
                // Op 4 hides the current fragment
                transaction.addOp(FragmentTransaction.Op(4, v))
                // addToBackStack only chooses between h() and i(); the back stack entry is
                // recorded either way.
                if (!addToBackStack) {
                    transaction.h()
                } else {
                    transaction.i()
                }
                return true
            }
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(getLayoutId(), container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
    }
    abstract fun getLayoutId(): Int
    abstract fun initViews(view: View)
}
