package app.clock

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity

abstract class BaseFragment : Fragment(),
    View.OnClickListener {

    override fun onClick(view: View?)
    {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Returns false and does nothing when activity is null; otherwise returns true after committing, or
     * throws.
     */
    fun replaceFragment(
        containerId: Int,
        currentFragment: Fragment,
        newFragment: Fragment,
        addToBackStack: Boolean
    ): Boolean {
        if (activity != null) {
            if (activity !is BaseActivity) {
                // The host must be a BaseActivity to reach its fragment manager.
                throw ClassCastException(BaseActivity::class.java.name + " can not be cast into " + activity!!.javaClass.name)
            }
            val fragmentManager = (activity as BaseActivity).supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // newFragment goes into containerId, tagged with its simple class name.
            transaction.add(containerId, newFragment, newFragment.javaClass.simpleName)
            val tag = newFragment.javaClass.simpleName
            // The transaction always goes on the back stack under the new fragment's class name
            if (!transaction.isAddToBackStackAllowed) {
                throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
            }
            transaction.addToBackStack(tag)
            // The hide applies to currentFragment.parentFragment when that is non-null, otherwise to
            // currentFragment itself.
            val toHide = currentFragment.parentFragment ?: currentFragment
            val holder = if (toHide.isAdded) toHide.parentFragmentManager else null
            // A fragment held by another manager cannot be hidden from this transaction.
            if (holder != null && holder != fragmentManager) {
                throw IllegalStateException(
                    "Cannot hide Fragment attached to a different FragmentManager. Fragment " + toHide.toString() + " is already attached to a FragmentManager."
                )
            } else {
                // Hides the current fragment
                transaction.hide(toHide)
                // addToBackStack chooses between commit() and commitAllowingStateLoss(); the back stack entry is
                // recorded either way.
                if (!addToBackStack) {
                    transaction.commit()
                } else {
                    transaction.commitAllowingStateLoss()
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
