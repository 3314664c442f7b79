package pdb.app.inbox

import unnamed.ChannelItem
import unnamed.InboxItem

/**
 * Items that are not ChannelItem cast to null and never match the non-null id.
 */
class ChannelIdMatchTwo(private val id: String) : (InboxItem) -> Boolean {
    override fun invoke(item: InboxItem): Boolean = (item as? ChannelItem)?.id == id
}
