package pdb.app.profilebase.post

import java.io.File
import pdb.app.repo.post.PostImage
import unnamed.ImageLoader
import unnamed.ImagePriority

class ThumbImageFileCoroutine(
    private val fragment: PostCommentDetailFragment,
    private val previewImage: PostImage,
) {
    /**
     * Same as the original-image loader but uses the thumbnail URL; any Throwable yields null.
     */
    suspend operator fun invoke(): File? {
        return try {
            ImageLoader.with(fragment).m().load(previewImage.thumbUrl).U(true)
                .priority(ImagePriority.PostImage).X0().get()
        } catch (e: Throwable) {
            null
        }
    }
}
