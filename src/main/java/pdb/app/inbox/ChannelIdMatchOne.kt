package pdb.app.inbox

import unnamed.RequestItem
import unnamed.InboxItem

/**
 * Only RequestItem entries can match; any other item casts to null, which never equals id.
 */
class ChannelIdMatchOne(private val id: String) : (InboxItem) -> Boolean {
    override fun invoke(item: InboxItem): Boolean = (item as? RequestItem)?.id == id
}
