package pdb.app.inbox

import unnamed.ChannelItem
import unnamed.InboxItem

/**
 * Only ChannelItem entries can match; any other item casts to null, which never equals id.
 */
class ChannelIdMatchOne(private val id: String) : (InboxItem) -> Boolean {
    override fun invoke(item: InboxItem): Boolean = (item as? ChannelItem)?.id == id
}
