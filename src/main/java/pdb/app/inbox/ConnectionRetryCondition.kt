package pdb.app.inbox

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.im.api.IMConnectData

class ConnectionRetryCondition() {
    // Waits one more second per attempt and stops retrying from the tenth attempt on.
    suspend operator fun invoke(collector: FlowCollector<IMConnectData>, e: Throwable, backoff: Long): Boolean {
        // Backoff 3 sleeps 3000 ms; backoff 10 still sleeps 10 s before returning false.
        delay((1000 * backoff))
        return (backoff < 10)
    }
}
