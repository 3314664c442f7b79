/*
 * Applies a board's posting permissions to the editor each time a CanMakePostData is emitted: the
 * hint text, the visibility of the image list, the add entry and the bottom panel tabs.
 */
package pdb.app.profilebase.post

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.post.CanMakePostData
import pdb.app.repo.post.PostImage

internal class PostPermissionCollector(
    private val fragment: CreatePostFragment,
    private val images: ArrayList<PostImage>?
) : FlowCollector<CanMakePostData> {
    override suspend fun emit(value: CanMakePostData) {
        updatePostPermissions(value)
    }

    private suspend fun updatePostPermissions(data: CanMakePostData) {
        fragment.binding.etPostContent.hint = data.placeholder
        // The image list stays visible when images are already attached, even if the board forbids
        // new ones, so existing picks are not hidden.
        fragment.binding.rvImages.isVisible = data.canPostImage || !images.isNullOrEmpty()

        // The add entry is only ensured while the board allows images.
        if (data.canPostImage)
            fragment.imagesAdapter?.ensureAddItem()
        fragment.binding.bottomPanels.setupTabs(
            fragment.binding.rvImages.isVisible,
            data.canPostAudio,
            imageActive = fragment.binding.rvImages.isVisible,
        )
    }
}
