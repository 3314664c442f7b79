/*
 * Selects the URI string of a picked image as the item key; any other list item fails the cast.
 */
package pdb.app.profilebase.post

import unnamed.ListItem as ImageItem
import unnamed.PickedImageItem

private object ImageItemKeySelector : (ImageItem) -> String {
    override fun invoke(item: ImageItem): String {
        return (item as PickedImageItem).uri.toString()
    }
}
