/*
 * Handles an inset change by scrolling to bottom while the shared flag is set and resizing the
 * input panel to include the nav bar.
 */
package pdb.app.chat

import kotlin.jvm.internal.Ref
import pdb.app.chat.databinding.FragmentChatBinding

internal class ScrollOffsetListener(
    private val enableScrollToBottom: Ref.BooleanRef,
    private val fragment: ChatFragment,
    private val binding: FragmentChatBinding,
    private val navBarHeight: Ref.IntRef
) : (Int, Float) -> Unit {
    override fun invoke(height: Int, progress: Float) {
        if (enableScrollToBottom.element) {
            fragment.scrollToBottom(false)
        }
        // E.g. height 300 with nav bar 48 gives 348; progress is not used.
        binding.chatInputPanel.updateInsetHeight(height + navBarHeight.element)
    }

}
