/*
 * Emits a single false and then completes, with no client involved.
 */
package pdb.app.inbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun loadChatsFalseFlow(): Flow<Boolean> = flow {
    emit(false)
}
