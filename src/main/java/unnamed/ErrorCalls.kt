/*
 * Exposes the checks of ErrorHandler.kt as top-level functions and as @JvmStatic members of
 * ErrorHandler for Java. Each one hands off to an Error? or Throwable extension, so a reply fails
 * only when its error is non-null with a non-empty code. Overloads by argument type separate the
 * Error? checks from the Throwable reports.
 */
package unnamed

import androidx.annotation.StringRes
import kotlinx.coroutines.CancellationException
import pdb.app.base.toast.AppToast
import pdb.app.network.bean.Error

/* The error checks of ErrorHandler.kt called as plain functions: hasError(result.error). */

fun hasError(error: Error?, showToast: Boolean = true, silent: Boolean = false): Boolean =
    error.hasError(showToast, silent)

/**
 * Returns false for a null error or an empty code. Otherwise it logs the error and, when
 * showToast, toasts its message or the common error text.
 */
fun handleError(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

fun isError(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

fun checkError(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

fun isRequestFailed(error: Error?, strict: Boolean = true, showToast: Boolean = true): Boolean =
    error.hasError(showToast)

/** Throws an [ApiException] when the error is a failure. */
fun checkResult(error: Error?, showToast: Boolean = true) = error.throwIfError(showToast)

fun throwIfError(error: Error?, showToast: Boolean = true) = error.throwIfError(showToast)

/**
 * A null error still toasts the common error text; an error with an empty code shows nothing.
 */
fun showError(error: Error?) = error.showError()

fun handleError(throwable: Throwable) = throwable.showError()

fun showError(throwable: Throwable) = throwable.showError()

fun handleThrowable(throwable: Throwable) = throwable.showError()

fun reportError(throwable: Throwable, tag: String = "PDB") = throwable.logError(tag)

fun logException(throwable: Throwable) = throwable.logError()

/**
 * The checks by explicit argument, for Java callers and calls through the ErrorHandler (or
 * ErrorUtils) name.
 */
object ErrorHandler {

    // silent wins over showToast: with silent true, nothing is logged or shown, yet a failure
    // still returns true.
    @JvmStatic @JvmOverloads
    fun hasError(error: Error?, showToast: Boolean = true, silent: Boolean = false): Boolean =
        error.hasError(showToast, silent)

    @JvmStatic @JvmOverloads
    fun handleError(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

    @JvmStatic @JvmOverloads
    fun isError(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

    @JvmStatic @JvmOverloads
    fun checkError(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

    @JvmStatic @JvmOverloads
    fun handle(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

    @JvmStatic @JvmOverloads
    fun isFailed(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

    @JvmStatic @JvmOverloads
    fun check(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

    /** Whether the answer carries an error code; nothing is shown. */
    @JvmStatic
    fun checkResultCode(error: Error?): Boolean = error.hasError(false)

    // Throws whatever the error's code is, even an empty one. The Nothing return type lets callers
    // use it where a value is expected.
    @JvmStatic
    fun asResultCodeException(error: Error): Nothing = throw ApiException(error)

    @JvmStatic @JvmOverloads
    fun report(error: Error?, showToast: Boolean = true): Boolean = error.hasError(showToast)

    @JvmStatic @JvmOverloads
    fun throwIfError(error: Error?, showToast: Boolean = true) = error.throwIfError(showToast)

    // Logs a failure without a toast, then throws an ApiException. Its message is the error's
    // message or, when that is null, its code.
    @JvmStatic
    fun throwError(error: Error?) = error.throwIfError(false)

    @JvmStatic
    fun toThrowable(error: Error): Throwable = ApiException(error)

    @JvmStatic
    fun toMessage(error: Error): String = error.toMessage()

    @JvmStatic
    fun hasOwnMessage(error: Error): Boolean = error.hasOwnMessage()

    @JvmStatic @JvmOverloads
    fun report(throwable: Throwable, tag: String = "PDB") = throwable.logError(tag)

    @JvmStatic @JvmOverloads
    fun reportError(throwable: Throwable, tag: String = "PDB") = throwable.logError(tag)

    @JvmStatic @JvmOverloads
    fun logError(throwable: Throwable, tag: String = "PDB") = throwable.logError(tag)

    @JvmStatic @JvmOverloads
    fun handle(throwable: Throwable, tag: String = "PDB") {
        // Logs under the given tag, then toasts the ApiException's error message, the throwable's
        // own message or the common error text; a cancellation shows nothing.
        throwable.logError(tag)
        throwable.showError()
    }

    // The logging and toast helpers treat this coroutines exception as no failure.
    @JvmStatic
    fun isCancellation(throwable: Throwable): Boolean = throwable is CancellationException

    /** Logs the throwable and shows [textRes] as an error toast. */
    @JvmStatic
    fun showError(throwable: Throwable, @StringRes textRes: Int) {
        throwable.logError()
        // The toast uses the given string resource in place of the throwable's message. It is
        // shown even for a cancellation, which only the log skips.
        AppToast.newToast().setIconRes(pdb.app.base.R.drawable.ic_error).setTextRes(textRes).show()
    }
}

typealias ErrorUtils = ErrorHandler
