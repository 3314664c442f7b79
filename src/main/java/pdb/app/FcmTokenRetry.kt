package pdb.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import pdb.app.notification.PDBFirebaseMessagingService
import kotlinx.coroutines.Dispatchers

// Keeps fetching the FCM token until a non-empty one can be uploaded,
// waiting 5 seconds longer after each failed attempt (at most 60 seconds).
class FcmTokenRetry(private val userId: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        var attempts = 0
        while (scope.isActive) {
            // A thrown fetch error counts as a failure, like an empty token.
            runCatching { PDBFirebaseMessagingService.fetchFcmToken() }
                .getOrNull()?.takeIf { it.isNotEmpty() }?.let { token ->
                    withContext(Dispatchers.IO) { SendFcmToken(userId, token)() }
                    // Stops after one upload, even one the server rejects.
                    return
                }
            attempts++
            val delayMillis = (5000L * attempts).coerceAtMost(60_000L)
            // From the twelfth failure onward, each wait is 60 s.
            delay(delayMillis)
        }
    }
}
