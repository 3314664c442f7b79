package pdb.app.chat

import unnamed.ChatManager

/**
 * Handles marking all channels as read.
 *
 * Workflow:
 * 1. Wait for ChatClient
 * 2. Mark all channels as read
 *
 * Responsibility: Mark all channels read operation
 */
internal class MarkAllReadJob {

    suspend fun run() {
        // Suspends until a client exists. The call is enqueued, so run returns without waiting for
        // its result.
        val clientValue = ChatManager.awaitClient()
        clientValue.markAllRead().enqueue()
    }
}
