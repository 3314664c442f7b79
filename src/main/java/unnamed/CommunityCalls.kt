package unnamed

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import pdb.app.common.UserContext
import pdb.app.repo.user.UserProfile
import kotlin.math.roundToInt

/** A tab page that reacts when its tab is tapped again (scrolls to the top, refreshes). */
interface TabReselectable {
    fun onTabReselected()
}

typealias TabReselectListener = TabReselectable

/** The "explore boards" entry of the followed boards strip: the trending picture at its head. */
typealias ExploreBoardsItem = TrendingImageItem

/** The "my community" entry of the followed boards strip. */
object MyCommunityItem : FeedItem

/** Runs [block] once this lifecycle is started: now when it already is, else when it gets there. */
fun Lifecycle.runWhenActive(block: () -> Unit) {
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
        block()
        return
    }
    addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_START) {
                removeObserver(this)
                block()
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(this)
            }
        }
    })
}

/** The board new posts go to when none is picked: the one the user's configs name. */
fun defaultBoardId(): String =
    runCatching { UserContext.requireContext.getConfigsFlow().value.defaultBoard?.id }.getOrNull().orEmpty()

/** Hides the view so that a later fadeIn shows it. */
fun View.prepareFade() {
    alpha = 0f
    visibility = View.GONE
}

/** A design size in dp (drawn for a 375dp wide screen) scaled to this screen's width. */
fun scaled(value: Int): Int =
    (value * Resources.getSystem().configuration.screenWidthDp / 375f).roundToInt()

/** Whether the signed-in user follows this user. */
fun UserProfile.isFollowing(): Boolean = followStatus() == "following"

@JvmName("isFollowingUser")
fun isFollowing(user: UserProfile): Boolean = user.isFollowing()
