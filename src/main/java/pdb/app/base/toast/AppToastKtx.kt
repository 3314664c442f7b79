/*
 * Each function forwards to one of six AppToastExtensionsKt helpers, so several names share one
 * behaviour: showCommonError matches showErrorToast, and showError, showSuccess, toSuccessToast,
 * showWarning and show match their text counterparts.
 */
package pdb.app.base.toast

import androidx.annotation.StringRes

/* The toast helpers of AppToastExtensionsKt as Kotlin extensions, under the names callers use. */

fun AppToast.Companion.showErrorToast() = AppToastExtensionsKt.showErrorToast(this)

/**
 * Same call as showErrorToast; takes no text.
 */
fun AppToast.Companion.showCommonError() = AppToastExtensionsKt.showErrorToast(this)

fun AppToast.Companion.showErrorTextToast(text: String) = AppToastExtensionsKt.showErrorTextToast(this, text)

/**
 * Same as showErrorTextToast.
 */
fun AppToast.Companion.showError(text: String) = AppToastExtensionsKt.showErrorTextToast(this, text)

/**
 * Takes a string resource id, unlike the text variants.
 */
fun AppToast.Companion.showSuccessToast(@StringRes textRes: Int) =
    AppToastExtensionsKt.showSuccessToast(this, textRes)

fun AppToast.Companion.showSuccessTextToast(text: String) = AppToastExtensionsKt.showSuccessTextToast(this, text)

fun AppToast.Companion.showSuccess(text: String) = AppToastExtensionsKt.showSuccessTextToast(this, text)

/**
 * Same as showSuccessTextToast and showSuccess.
 */
fun AppToast.Companion.toSuccessToast(text: String) = AppToastExtensionsKt.showSuccessTextToast(this, text)

fun AppToast.Companion.showWarningTextToast(text: String) = AppToastExtensionsKt.showWarningTextToast(this, text)

/**
 * Same as showWarningTextToast.
 */
fun AppToast.Companion.showWarning(text: String) = AppToastExtensionsKt.showWarningTextToast(this, text)

fun AppToast.Companion.showTextToast(text: String) = AppToastExtensionsKt.showTextToast(this, text)

/**
 * Same as showTextToast.
 */
fun AppToast.Companion.show(text: String) = AppToastExtensionsKt.showTextToast(this, text)
