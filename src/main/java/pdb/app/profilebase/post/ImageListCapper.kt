/*
 * Builds the adapter's display list from the picked images, with the add entry placed last.
 */
package pdb.app.profilebase.post

import unnamed.ListItem as ImageItem
import unnamed.AddItem as PDB_MAGIC_ADD
import unnamed.PickedImageItem

// 图片列表管理：未达上限且可发图时追加添加项
internal class ImageListCapper(
    private val pickImageAdapter: CreatePostImagesAdapter,
    private val fragment: CreatePostFragment
) : (List<PickedImageItem>) -> List<ImageItem> {
    override fun invoke(images: List<PickedImageItem>): List<ImageItem> {
        val result =
            if (images.size < pickImageAdapter.getMaxImages() && fragment.canPostImages) {
                images + listOf(PDB_MAGIC_ADD)
            } else {
                images
            }
        return result
    }
}
