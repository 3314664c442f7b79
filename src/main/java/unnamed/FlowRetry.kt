package unnamed

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen
import retrofit2.HttpException

/**
 * Retries at most four times, but never after cancellation or an HTTP error with a status code of 400 or more.
 */
fun <T> Flow<T>.netRetry() = retryWhen { cause, attempt ->
	attempt < 4 && cause !is CancellationException &&
		(cause as? HttpException).let { it == null || it.code() < 400 }
}
