package pdb.app.inbox

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.im.api.IMConnectData

// Waits one second per attempt and allows retrying while fewer than ten attempts were made.
object ConnectRetryCondition : suspend (FlowCollector<IMConnectData>, Throwable, Long) -> Boolean {
    override suspend fun invoke(collector: FlowCollector<IMConnectData>, cause: Throwable, attempt: Long): Boolean {
        // The wait grows linearly: attempt 0 waits nothing, attempt 3 waits 3000 ms.
        delay(1000 * attempt)
        // Attempt 10 still waits 10 s before returning false.
        return attempt < 10
    }
}
