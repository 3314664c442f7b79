/*
 * Static wrappers over the Fragment and FragmentActivity extensions, so Java code can call them
 * with the host as the first argument. Activity calls replace the fragment in android.R.id.content
 * by default, and add only in addFragment. Fragment calls add the new page over the host in its
 * own container and push it on the back stack. Back calls pop the stack or finish the activity.
 * The two aliases at the end give the same object more names.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Fragment navigation by explicit argument (also named LaunchHelper and FragmentUtils), for Java
 * callers; the same as the extensions in FragmentExt.kt.
 */
object FragmentLauncher {

    @JvmStatic
    fun <F : Fragment> withArgs(fragment: F, block: Bundle.() -> Unit): F = fragment.withArgs(block)

    /**
     * JvmOverloads makes a Java overload for each trailing default; showFragment(activity,
     * fragment) replaces the content view without a back stack entry.
     */
    @JvmStatic @JvmOverloads
    fun showFragment(
        activity: FragmentActivity,
        fragment: Fragment,
        containerId: Int = android.R.id.content,
        tag: String? = null,
        addToBackStack: Boolean = false,
    ) = activity.showFragment(fragment, containerId, tag, addToBackStack)

    /**
     * Same transaction as showFragment; with no back stack entry, Back does not bring back the
     * replaced fragment.
     */
    @JvmStatic @JvmOverloads
    fun launch(
        activity: FragmentActivity,
        fragment: Fragment,
        containerId: Int = android.R.id.content,
        tag: String? = null,
        addToBackStack: Boolean = false,
    ) = activity.showFragment(fragment, containerId, tag, addToBackStack)

    @JvmStatic @JvmOverloads
    fun start(
        activity: FragmentActivity,
        fragment: Fragment,
        containerId: Int = android.R.id.content,
        tag: String? = null,
        addToBackStack: Boolean = false,
    ) = activity.showFragment(fragment, containerId, tag, addToBackStack)

    /** Opens [fragment] over the activity's screen, on the back stack. */
    @JvmStatic @JvmOverloads
    fun startFragment(activity: FragmentActivity, fragment: Fragment, tag: String? = null) =
        activity.showFragment(fragment, android.R.id.content, tag, true)

    /**
     * Adds without replacing and without a back stack entry, so the fragments beneath stay in the
     * container.
     */
    @JvmStatic @JvmOverloads
    fun addFragment(activity: FragmentActivity, fragment: Fragment, tag: String? = null) =
        activity.addFragment(fragment, android.R.id.content, tag)

    /** Adds [fragment] to a container inside [host]'s view. */
    @JvmStatic
    fun addFragment(host: Fragment, fragment: Fragment, containerId: Int) {
        // This uses the host's child manager and replace, so any earlier child in that container
        // is removed; no back stack entry is made.
        host.childFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    /**
     * The page is added in the host's container, or android.R.id.content when the host has no id,
     * and pushed on the back stack.
     */
    @JvmStatic @JvmOverloads
    fun showFragment(host: Fragment, fragment: Fragment, tag: String? = null) = host.showFragment(fragment, tag)

    @JvmStatic @JvmOverloads
    fun navigateTo(host: Fragment, fragment: Fragment, tag: String? = null) = host.showFragment(fragment, tag)

    @JvmStatic
    fun popBack(fragment: Fragment) = fragment.popBack()

    @JvmStatic
    fun navigateBack(fragment: Fragment) = fragment.popBack()

    @JvmStatic
    fun goBack(fragment: Fragment) = fragment.popBack()

    @JvmStatic
    fun removeFragment(fragment: Fragment) = fragment.removeFragment()

    /**
     * Finishes the activity even when the back stack has entries.
     */
    @JvmStatic
    fun finish(fragment: Fragment) {
        // Nothing happens when the fragment is not attached, since activity is then null.
        fragment.activity?.finish()
    }

    /**
     * requireContext throws when the fragment is not attached to a context.
     */
    @JvmStatic @ColorInt
    fun getColor(fragment: Fragment, @ColorRes id: Int): Int = ContextCompat.getColor(fragment.requireContext(), id)

    @JvmStatic @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic @ColorInt
    fun colorOf(fragment: Fragment, @ColorRes id: Int): Int = ContextCompat.getColor(fragment.requireContext(), id)
}

/**
 * Calls made through either alias are calls on the same object.
 */
typealias LaunchHelper = FragmentLauncher
typealias FragmentUtils = FragmentLauncher
