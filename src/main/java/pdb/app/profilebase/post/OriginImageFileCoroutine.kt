/*
 * Looks up a post image's full-size file in Glide's cache only, at high priority, and blocks until
 * it resolves.
 */
package pdb.app.profilebase.post

import java.io.File
import pdb.app.repo.post.PostImage
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority

class OriginImageFileCoroutine(
    private val fragment: PostCommentDetailFragment,
    private val previewImage: PostImage,
) {
    suspend operator fun invoke(): File? {
        return try {
            Glide.with(fragment).asFile().load(previewImage.originUrl).onlyRetrieveFromCache(true)
                .priority(Priority.HIGH).submit().get()
        } catch (e: Throwable) {
            null
        }
    }
}
