package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/*
 * Fragment navigation. An activity shows its screen in android.R.id.content unless given another
 * container; a fragment opens the next screen over itself, in its own container, on the back stack.
 */

/** Fills the fragment's arguments (kept if already set) and returns the fragment. */
fun <F : Fragment> F.withArgs(block: Bundle.() -> Unit): F {
    arguments = (arguments ?: Bundle()).apply(block)
    return this
}

fun <F : Fragment> F.withArguments(block: Bundle.() -> Unit): F = withArgs(block)

fun FragmentActivity.showFragment(
    fragment: Fragment,
    containerId: Int = android.R.id.content,
    tag: String? = null,
    addToBackStack: Boolean = false,
) {
    val transaction = supportFragmentManager.beginTransaction().replace(containerId, fragment, tag)
    if (addToBackStack) transaction.addToBackStack(tag)
    transaction.commitAllowingStateLoss()
}

fun FragmentActivity.launch(
    fragment: Fragment,
    containerId: Int = android.R.id.content,
    tag: String? = null,
    addToBackStack: Boolean = false,
) = showFragment(fragment, containerId, tag, addToBackStack)

fun FragmentActivity.launchFragmentFrom(fragment: Fragment, tag: String? = null) =
    showFragment(fragment, android.R.id.content, tag, true)

fun FragmentActivity.addFragment(
    fragment: Fragment,
    containerId: Int = android.R.id.content,
    tag: String? = null,
) {
    supportFragmentManager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss()
}

/** Opens [fragment] over this one, in the same container, on the back stack. */
fun Fragment.showFragment(
    fragment: Fragment,
    tag: String? = null,
    addToBackStack: Boolean = true,
) {
    val containerId = id.takeIf { it != 0 } ?: android.R.id.content
    val transaction = parentFragmentManager.beginTransaction().add(containerId, fragment, tag)
    if (addToBackStack) transaction.addToBackStack(tag)
    transaction.commitAllowingStateLoss()
}

fun Fragment.navigateTo(fragment: Fragment, tag: String? = null) = showFragment(fragment, tag)

fun Fragment.launch(fragment: Fragment, tag: String? = null) = showFragment(fragment, tag)

fun Fragment.launchFragment(fragment: Fragment, tag: String? = null) = showFragment(fragment, tag)

fun Fragment.pushFragment(fragment: Fragment, tag: String? = null, addToBackStack: Boolean = true) =
    showFragment(fragment, tag, addToBackStack)

/** Runs [block] in this fragment's lifecycle scope. */
fun Fragment.launchJob(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(block = block)

fun Fragment.startFragment(fragment: Fragment, tag: String? = null, addToBackStack: Boolean = true) =
    showFragment(fragment, tag, addToBackStack)

/** Opens [fragment] over the activity's screen, on the back stack. */
fun FragmentActivity.startFragment(fragment: Fragment, tag: String? = null) =
    showFragment(fragment, android.R.id.content, tag, true)

/** Leaves this screen: pops the back stack when it holds an entry, else finishes the activity. */
fun Fragment.popBack() {
    val manager = parentFragmentManager
    if (manager.backStackEntryCount > 0) {
        manager.popBackStack()
    } else {
        activity?.finish()
    }
}

fun Fragment.navigateBack() = popBack()
fun Fragment.navBack() = popBack()

fun Fragment.goBack() = popBack()

fun Fragment.removeFragment() {
    parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
}

/**
 * Shows the child fragment tagged [tag] in this fragment's fragment_container, built by [create]
 * unless a child with that tag is already there.
 */
fun Fragment.fragment(
    tag: String,
    containerId: Int = pdb.app.base.R.id.fragment_container,
    create: () -> Fragment,
): Fragment {
    childFragmentManager.findFragmentByTag(tag)?.let { return it }
    val fragment = create()
    childFragmentManager.beginTransaction().replace(containerId, fragment, tag).commitNowAllowingStateLoss()
    return fragment
}

/** A view model of [modelClass] from the activity when [fromActivity], else from this fragment. */
fun <VM : ViewModel> Fragment.vm(modelClass: Class<VM>, fromActivity: Boolean = false): VM =
    ViewModelProvider(if (fromActivity) requireActivity() else this)[modelClass]

/** Runs [block] while the fragment's view exists. */
fun Fragment.viewDebug(block: suspend CoroutineScope.() -> Unit): Job =
    viewLifecycleOwner.lifecycleScope.launch(block = block)

/** The Java-style names of the fragment helpers: a colour of this fragment's context, a page pushed on the back stack. */
object FragmentExt {
    @JvmStatic
    fun color(fragment: Fragment, @androidx.annotation.ColorRes id: Int): Int = fragment.color(id)

    @JvmStatic
    fun push(fragment: Fragment, page: Fragment) = fragment.pushFragment(page)
}
