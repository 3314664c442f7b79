/*
 * Calls preParseTarget on each reply and mention inbox message in order, then returns the same
 * list it was given.
 */
package pdb.app.inbox

import kotlinx.coroutines.CoroutineScope
import pdb.app.repo.inbox.InboxMessage

internal class PreParseRepliesMentionsCoroutine(
    private val list: List<InboxMessage>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<InboxMessage> {
        list.forEach { inbox ->
            inbox.preParseTarget()
        }
        return list
    }
}
