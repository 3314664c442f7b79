package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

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

fun Fragment.goBack() = popBack()

fun Fragment.removeFragment() {
    parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
}
