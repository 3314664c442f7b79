/*
 * Runs a timed sequence on the wrapper: wait 4000 ms, call fadeOut, wait 300 ms, then call gone.
 */
package pdb.app.user.profile

import android.widget.FrameLayout
import kotlinx.coroutines.delay
import unnamed.fadeOut
import unnamed.gone

internal suspend fun runAiGuideHint(wrapper: FrameLayout) {
    // delay is cancellable, so if the calling coroutine is cancelled during either wait, the
    // remaining calls do not run.
    delay(4000)
    fadeOut(wrapper)
    delay(300)
    gone(wrapper)
}
