/*
 * Scrolls to bottom only while the fragment still has a context.
 */
package pdb.app.chat

internal class ScrollToBottomRunnable(private val fragment: ChatFragment) : Runnable {
    override fun run() {
        if (fragment.context != null) {
            fragment.scrollToBottom()
        }
    }

}
