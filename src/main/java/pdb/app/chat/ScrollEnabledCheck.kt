/*
 * Recomputes the shared scroll-to-bottom flag, then scrolls with the false argument when it is
 * set.
 */
package pdb.app.chat

import kotlin.jvm.internal.Ref
import pdb.app.common.images.ImagesPreviewActivity

internal class ScrollEnabledCheck(
    private val enableScrollToBottom: Ref.BooleanRef,
    private val fragment: ChatFragment
) : () -> Unit {
    override fun invoke() {
        // Set only when input is enabled and no image preview is showing; other listeners holding
        // this ref read it.
        enableScrollToBottom.element =
            fragment.isInputEnabled() && !ImagesPreviewActivity.isShowing
        if (enableScrollToBottom.element) {
            fragment.scrollToBottom(false)
        }
    }

}
