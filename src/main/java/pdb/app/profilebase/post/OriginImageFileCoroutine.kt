package pdb.app.profilebase.post

import java.io.File
import pdb.app.repo.post.PostImage
import unnamed.ImageLoader
import unnamed.ImagePriority

class OriginImageFileCoroutine(
    private val fragment: PostCommentDetailFragment,
    private val previewImage: PostImage,
) {
    /**
     * Any Throwable while loading the original image yields null instead of propagating, so
     * callers must handle a missing file.
     */
    suspend operator fun invoke(): File? {
        return try {
            ImageLoader.with(fragment).m().load(previewImage.originUrl).U(true)
                .priority(ImagePriority.PostImage).X0().get()
        } catch (e: Throwable) {
            null
        }
    }
}
