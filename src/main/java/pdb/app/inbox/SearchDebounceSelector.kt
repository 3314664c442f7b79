/*
 * Search debounce: confirmed requests wait 0 ms, all others 300 ms.
 */
package pdb.app.inbox

import pdb.app.inbox.InboxChatsViewModel.SearchChatReq

object SearchDebounceSelector : Function1<SearchChatReq, Long> {
    override fun invoke(it: SearchChatReq): Long =
        if (it.isConfirm()) 0L else 300L
}
