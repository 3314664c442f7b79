/*
 * Scrolls the chat to its bottom only while the shared enableScrollToBottom flag is set.
 */
package pdb.app.chat

import kotlin.jvm.internal.Ref

internal class ScrollIfEnabled(private val enableScrollToBottom: Ref.BooleanRef, private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        if (enableScrollToBottom.element) {
            fragment.scrollToBottom()
        }
    }

}
