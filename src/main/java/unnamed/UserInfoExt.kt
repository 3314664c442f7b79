package unnamed

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pdb.app.common.UserContext
import pdb.app.repo.audios.Audio
import pdb.app.repo.user.UserProfile

/** User profile helpers under the UserInfoExt name. */
object UserInfoExt {
    /** The user's voice intro: the first voice message, or null. */
    @JvmStatic
    fun voiceAudio(user: UserProfile): Audio? = user.audioMessages()?.firstOrNull()

    @JvmStatic
    fun isOnline(user: UserProfile): Boolean = user.isOnline()

    /**
     * Follows [user] for the signed-in user, or unfollows when already followed, in the scope of
     * [view]'s lifecycle; [onDone] runs once the server answered.
     */
    @JvmStatic
    fun toggleFollow(user: UserProfile, view: View, repo: UserRepo, onDone: () -> Unit) {
        val owner = view.findViewTreeLifecycleOwner() ?: return
        owner.lifecycleScope.launch {
            repo.changeFollowState(UserContext.requireContext.getUserId(), user)
            onDone()
        }
    }
}
