/*
 * Pairs an alert button's identifier with its display text.
 */
package pdb.app.base.web

import androidx.annotation.Keep

@Keep
data class AlertButton(
    val id: String,
    val text: String,
)
