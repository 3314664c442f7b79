package pdb.app.profilebase.post

import java.io.File
import pdb.app.repo.post.PostImage
import com.bumptech.glide.Glide as ImageLoader
import com.bumptech.glide.Priority as ImagePriority

class ThumbImageFileCoroutine(
    private val fragment: PostCommentDetailFragment,
    private val previewImage: PostImage,
) {
    /**
     * Same as the original-image loader but uses the thumbnail URL; any Throwable yields null.
     */
    suspend operator fun invoke(): File? {
        return try {
            ImageLoader.with(fragment).asFile().load(previewImage.thumbUrl).onlyRetrieveFromCache(true)
                .priority(ImagePriority.HIGH).submit().get()
        } catch (e: Throwable) {
            null
        }
    }
}
