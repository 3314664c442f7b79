/*
 * Matches only PickedImageItem instances and rejects every other ImageItem kind.
 */
package pdb.app.profilebase.post

import unnamed.ImageItem
import unnamed.PickedImageItem

private object ImageItemCheckPredicate : (ImageItem) -> Boolean {
    override fun invoke(item: ImageItem): Boolean {
        return item is PickedImageItem
    }
}
