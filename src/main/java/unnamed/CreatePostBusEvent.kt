package unnamed

import pdb.app.repo.post.Post
import pdb.app.repo.user.Moment

/**
 * A post was created: the new [post], the ids of its picked images [imgs], whether it was made as a
 * moment ([isMomentPost]) and the [moment] the server made of it.
 */
data class CreatePostBusEvent(
    val post: Post,
    val imgs: List<String>?,
    val isMomentPost: Boolean,
    val moment: Moment?,
) : BaseEvent() {
    override val boardId: String? get() = post.boardId()
    override val postId: String? get() = post.id
}
