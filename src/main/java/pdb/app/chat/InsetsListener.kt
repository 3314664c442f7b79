/*
 * Reacts to keyboard inset changes by resizing the chat input panel and clearing input focus once
 * the keyboard is gone.
 */
package pdb.app.chat

import kotlin.jvm.internal.Ref
import pdb.app.chat.databinding.FragmentChatBinding
import pdb.app.base.inset.KeyboardInsets

internal class InsetsListener(
    private val binding: FragmentChatBinding,
    private val navBarHeight: Ref.IntRef
) : (KeyboardInsets) -> Unit {
    override fun invoke(it: KeyboardInsets) {
        // Never below the navigation bar height, e.g. compute giving 0 with a nav bar of 48 sets
        // 48.
        binding.chatInputPanel.updateInsetHeight(it.compute(false).coerceAtLeast(navBarHeight.element))
        // An ime value of zero or less means no keyboard inset.
        if (it.ime <= 0) {
            binding.chatInputPanel.clearInputFocus()
        }
    }

}
