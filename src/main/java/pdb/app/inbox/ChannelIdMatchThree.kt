/*
 * Matches an inbox item only if it is a RequestItem whose id equals the given id.
 */
package pdb.app.inbox

import unnamed.RequestItem
import unnamed.InboxItem

class ChannelIdMatchThree(private val id: String) : (InboxItem) -> Boolean {
    override fun invoke(item: InboxItem): Boolean = (item as? RequestItem)?.id == id
}
