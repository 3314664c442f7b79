package pdb.app.chat

import kotlinx.coroutines.flow.FlowCollector
import unnamed.ChatType

internal class FilteredEmitter<T>(private val collector: FlowCollector<T>, private val fragment: ChatFragment) : FlowCollector<T> {
    // Passes values on only when the chat is neither a group nor an instant chat.
    override suspend fun emit(value: T) {
        // A null or non-ChatType value falls to else, so the value passes through.
        when ((fragment.viewModel.chatTypeFlow.value as? ChatType)) {
            ChatType.GROUP, ChatType.INSTANT -> Unit
            else -> collector.emit(value)
        }
    }

}
