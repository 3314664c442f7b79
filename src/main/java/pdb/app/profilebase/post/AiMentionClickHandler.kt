/*
 * Turns a picked-user mention event into a mention chip on the post's mention view, and tags AI
 * friends with a different type string than ordinary users.
 */
package pdb.app.profilebase.post

import androidx.core.view.isVisible
import pdb.app.base.router.Router
import unnamed.AiFriendUser
import unnamed.MentionEvent
import unnamed.UserPickedEvent

private class AiMentionClickHandler(private val fragment: CreatePostFragment) : (MentionEvent) -> Unit {

    override fun invoke(event: MentionEvent) {
        if (event is UserPickedEvent) {
            // Events that are not UserPickedEvent are dropped without effect, and so are all
            // events while the mention view is hidden.
            if (fragment.binding.aiMentionView.isVisible)
                fragment.binding.aiMentionView.addMention(
                    Router.SearchResult(
                        event.user.id, event.user.name(), when (event.user) {
                            is AiFriendUser -> "specifiedAIFriendID"
                            else -> "user"
                        }
                    ), event.user.coverUrl()
                )
        }
    }
}
