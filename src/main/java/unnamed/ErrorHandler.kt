package unnamed

import kotlinx.coroutines.CancellationException
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.network.bean.Error

/** A failed API reply raised as an exception. */
class ApiException(val error: Error) : RuntimeException(error.message ?: error.code)

/*
 * Checks of an API reply's error. A reply has failed when its error carries a code. Unless told
 * otherwise, a failure is logged and its message (or the common error text) shown as a toast.
 */

private const val ERROR_TAG = "PDB"

/** True when this error is a failure; shows it when [showToast] and not [silent]. */
fun Error?.hasError(showToast: Boolean = true, silent: Boolean = false): Boolean {
    if (this == null || code.isEmpty()) return false
    if (!silent) {
        Logger.e(ERROR_TAG, "api error $code: $message")
        if (showToast) showError()
    }
    return true
}

fun Error?.handleError(showToast: Boolean = true): Boolean = hasError(showToast)
fun Error?.isError(showToast: Boolean = true): Boolean = hasError(showToast)
fun Error?.checkError(showToast: Boolean = true): Boolean = hasError(showToast)
fun Error?.handle(showToast: Boolean = true): Boolean = hasError(showToast)
fun Error?.check(showToast: Boolean = true): Boolean = hasError(showToast)
fun Error?.isFailed(showToast: Boolean = true): Boolean = hasError(showToast)
fun Error?.checkFailed(showToast: Boolean = true): Boolean = hasError(showToast)
fun Error?.hasFailed(showToast: Boolean = true): Boolean = hasError(showToast)
fun Error?.toastIfFailed(): Boolean = hasError(true)
fun Error?.isNotSuccess(showToast: Boolean = true): Boolean = hasError(showToast)
fun Error?.report(showToast: Boolean = true): Boolean = hasError(showToast)

/** Throws an [ApiException] when this error is a failure, after showing it when [showToast]. */
fun Error?.throwIfError(showToast: Boolean = true) {
    if (hasError(showToast)) throw ApiException(this!!)
}

/** The error's own message when it has one, else the common error text. */
fun Error.toMessage(): String =
    message?.takeIf { it.isNotEmpty() } ?: appContext.getString(R.string.common_error_state)

fun Error.hasOwnMessage(): Boolean = !message.isNullOrEmpty()

/** Shows the error as a toast; a response without an error code shows nothing. */
fun Error?.showError() {
    if (this != null && code.isEmpty()) return
    val text = this?.toMessage() ?: appContext.getString(R.string.common_error_state)
    AppToast.newToast().setIconRes(R.drawable.ic_error).setText(text).show()
}

fun Error.toThrowable(): Throwable = ApiException(this)

/** Logs the throwable (cancellations are not failures and are skipped). */
fun Throwable.logError(tag: String = ERROR_TAG) {
    if (this is CancellationException) return
    Logger.e(tag, this)
}

fun Throwable.report(tag: String = ERROR_TAG) = logError(tag)
fun Throwable.reportError(tag: String = ERROR_TAG) = logError(tag)
fun Throwable.reportThrowable(tag: String = ERROR_TAG) = logError(tag)
fun Throwable.logFailure(tag: String = ERROR_TAG) = logError(tag)
fun Throwable.logException(tag: String = ERROR_TAG) = logError(tag)

/** Logs the throwable and shows its message, or the common error text, as a toast. */
fun Throwable.showError() {
    if (this is CancellationException) return
    logError()
    val text = (this as? ApiException)?.error?.toMessage()
        ?: message?.takeIf { it.isNotEmpty() }
        ?: appContext.getString(R.string.common_error_state)
    AppToast.newToast().setIconRes(R.drawable.ic_error).setText(text).show()
}

fun Throwable.handleError() = showError()
fun Throwable.handle() = showError()
fun Throwable.handleThrowable() = showError()

/** True when the error carries a code the screen can act on. */
fun Error?.isHandleable(): Boolean = this != null && code.isNotEmpty()

/** Shows the error as a toast only when [show]. */
fun Error?.showError(show: Boolean) {
    if (show) showError()
}
