/*
 * Applies a new navigation bar height: stores it in a shared mutable ref, resizes the chat input
 * panel inset, and sets it as the bottom padding of the accept-request and extend-request views.
 */
package pdb.app.chat

import kotlin.jvm.internal.Ref
import pdb.app.chat.databinding.FragmentChatBinding

internal class NavBarPaddingUpdater(
    private val navBarHeight: Ref.IntRef,
    private val binding: FragmentChatBinding,
    private val fragment: ChatFragment
) : (Int) -> Unit {
    override fun invoke(height: Int) {
        // Stored first so the steps below and any listener holding this ref see the new height.
        navBarHeight.element = height
        binding.chatInputPanel.updateInsetHeight(navBarHeight.element)
        // Only the bottom padding changes, the other sides are kept; skipped when the binding is
        // null.
        fragment.acceptRequestBinding?.root?.let {
            it.setPadding(
                it.paddingLeft,
                it.paddingTop,
                it.paddingRight,
                navBarHeight.element
            )
        }
        fragment.extendRequestBinding?.root?.let {
            it.setPadding(
                it.paddingLeft,
                it.paddingTop,
                it.paddingRight,
                navBarHeight.element
            )
        }
    }

}
