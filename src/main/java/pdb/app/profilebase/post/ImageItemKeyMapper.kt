/*
 * Keys a list item by the string of its picked image's URI; items that are not picked images throw
 * on the cast.
 */
package pdb.app.profilebase.post

import unnamed.ListItem as ImageItem
import unnamed.PickedImageItem

private object ImageItemKeyMapper : (ImageItem) -> String {
    override fun invoke(item: ImageItem): String {
        return (item as PickedImageItem).uri.toString()
    }
}
