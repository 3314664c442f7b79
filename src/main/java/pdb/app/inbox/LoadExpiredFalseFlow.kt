/*
 * Emits a single false and then completes.
 */
package pdb.app.inbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun loadExpiredFalseFlow(): Flow<Boolean> = flow {
    emit(false)
}
