/*
 * Tracks whether the end of the list is visible. While it is, onNewMessage may scroll to the
 * newest message; otherwise it counts the message on the unread button. Tapping the button, or a
 * scroll that brings the list back near its end, clears the count, hides the button and calls
 * onScrollToBottom.
 */
package pdb.app.chat

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdb.app.chat.widgets.UnreadScrollView

/**
 * Keeps the message list at its newest message while the user is there ("pinned"); otherwise new
 * messages are counted on the unread button, which scrolls down when tapped.
 */
class MessageListScrollHelper(
    private val recyclerView: RecyclerView,
    private val unreadScrollView: UnreadScrollView,
    private val scrollToNewest: Boolean,
    private val onScrollToBottom: () -> Unit,
) {
    /**
     * Counts messages that arrived while the list was not pinned. It is 0 whenever the button is
     * hidden.
     */
    private var unread = 0

    init {
        unreadScrollView.visibility = View.GONE
        unreadScrollView.setOnClickListener { scrollToBottom() }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isPinned() && unread > 0) {
                    unread = 0
                    unreadScrollView.visibility = View.GONE
                    onScrollToBottom()
                }
            }
        })
    }

    /** The last item is on screen. */
    fun isPinned(): Boolean {
        // Without a LinearLayoutManager the list counts as pinned.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return true
        val count = recyclerView.adapter?.itemCount ?: 0
        // Also counts as pinned when only the second-to-last item is visible: with 20 items, a
        // last visible index of 18 is pinned.
        return count == 0 || layoutManager.findLastVisibleItemPosition() >= count - 2
    }

    fun onNewMessage() {
        if (isPinned()) {
            if (scrollToNewest) scrollToBottom()
        } else {
            unread++
            unreadScrollView.setUnreadCount(unread)
            unreadScrollView.visibility = View.VISIBLE
        }
    }

    private fun scrollToBottom() {
        val count = recyclerView.adapter?.itemCount ?: 0
        if (count > 0) recyclerView.scrollToPosition(count - 1)
        unread = 0
        unreadScrollView.visibility = View.GONE
        onScrollToBottom()
    }
}
