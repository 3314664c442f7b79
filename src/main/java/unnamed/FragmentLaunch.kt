/*
 * Starts coroutines in a fragment's lifecycle scope, so they are cancelled with it, and leaves the
 * screen through popBack.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs block in the fragment's lifecycle scope. */
fun Fragment.launchInFragment(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(block = block)

/**
 * Pops the back stack when it has entries, else finishes the activity.
 */
fun Fragment.popBackStack() = popBack()
