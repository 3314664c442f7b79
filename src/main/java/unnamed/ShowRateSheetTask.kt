/*
 * Rate task that, once started, waits 600 ms and shows the in-app rating sheet on the current
 * activity, tagged with its originating scene; its success and error callbacks do nothing.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.delay
import pdb.app.common.rate.InAppRateSheet

class ShowRateSheetTask(
    override val id: String,
    private val forced: Boolean = false,
    private val dismissible: Boolean = true,
    private val fromScene: String,
): RateTask {

    override fun onSuccess() {

    }

    override fun onError(t: Throwable) {

    }

    override fun isDismissible(): Boolean = dismissible

    override fun isForced(): Boolean = forced

    override suspend fun onStart(forced: Boolean) {
        delay(600)
        val activity = ActivityTracker.currentActivity()
        // Nothing is shown unless the current activity is a FragmentActivity, whose fragment
        // manager the sheet needs.
        if (activity is FragmentActivity)
            InAppRateSheet.show(activity.supportFragmentManager, fromScene)
    }
}
