package pdb.app.inbox

import unnamed.RequestItem
import unnamed.InboxItem

/**
 * Items that are not RequestItem cast to null and never match the non-null id.
 */
class ChannelIdMatchTwo(private val id: String) : (InboxItem) -> Boolean {
    override fun invoke(item: InboxItem): Boolean = (item as? RequestItem)?.id == id
}
