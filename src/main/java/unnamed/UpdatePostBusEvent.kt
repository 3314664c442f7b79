/*
 * Event describing an edited post: new content with optional title, position, images, audios and
 * functions, where null and -1 are the defaults.
 */
package unnamed

import pdb.app.repo.audios.Audio
import pdb.app.repo.post.ContentFunction
import pdb.app.repo.post.PostImage

data class UpdatePostBusEvent(
    override val boardId: String,
    override val postId: String,
    val content: String,
    val title: String? = null,
    val position: Int = -1,
    val postImages: List<PostImage>? = null,
    val audios: List<Audio>? = null,
    val functions: List<ContentFunction>? = null,
) : BaseEvent()
