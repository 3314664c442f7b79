package pdb.app.chat

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Ref
import pdb.app.chat.message.ChatMassageAdapter
import unnamed.MessageListItem
import unnamed.Timestamped

/**
 * Submits a collected message list to the adapter. It scrolls to the bottom when the list
 * is pinned, the adapter is empty, or a newer timestamped message arrived. It then records
 * the latest message time.
 */
fun ChatFragment.collectMessages(
    lifecycle: Lifecycle,
    listScrollHelper: MessageListScrollHelper,
    chatMassageAdapter: ChatMassageAdapter,
    lastMsgTime: Ref.LongRef,
    fragment: ChatFragment,
    list: List<MessageListItem>,
){
    // Submits nothing and keeps the stored time.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return

    val isPinned = listScrollHelper.isPinned()
    val shouldScrollToBottom =
        if (isPinned || chatMassageAdapter.itemCount <= 0) true
        else if (chatMassageAdapter.itemCount <= list.size) {
            // Checked only when the list did not shrink. With no timestamped item the time counts
            // as 0, so no scroll happens unless the stored time is negative.
            val last = list.findLast { it is Timestamped } as? Timestamped
            (last?.getTimestamp() ?: 0L) > lastMsgTime.element
        } else false

    if (shouldScrollToBottom) {
        chatMassageAdapter.submitItemsWithCallback(
            list,
            ScrollToBottomRunnable(fragment)
        )
    } else {
        chatMassageAdapter.submitItems(list)
    }

    // Left unchanged when no item is timestamped, so the next call compares against the last known
    // time.
    list.findLast { it is Timestamped }
        ?.let { it as? Timestamped }
        ?.let { lastMsgTime.element = it.getTimestamp() }
}
