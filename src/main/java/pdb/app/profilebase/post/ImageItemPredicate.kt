/*
 * Returns true only for PickedImageItem instances, so other image items are filtered out.
 */
package pdb.app.profilebase.post

import unnamed.ImageItem
import unnamed.PickedImageItem

private object ImageItemPredicate : (ImageItem) -> Boolean {
    override fun invoke(item: ImageItem): Boolean {
        return item is PickedImageItem
    }
}
