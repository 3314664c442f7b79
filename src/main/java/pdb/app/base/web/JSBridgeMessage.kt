/*
 * Carries a bridge message's type, payload, error and callback; getPayload returns null when the
 * payload or key is missing.
 */
package pdb.app.base.web

import androidx.annotation.Keep

@Keep
data class JSBridgeMessage(
    val type: String,
    val payload: Map<String, Any>?,
    val error: JSError? = null,
    val callback: JSCallback? = null,
) {
    @Suppress("UNCHECKED_CAST")
    fun <T> getPayload(key: String): T? = payload?.get(key) as T?
}
