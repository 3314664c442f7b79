/*
 * Four nullable strings, dom through inf, each null when omitted.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep

@Keep
data class CognitiveFunctions(
    val dom: String? = null,
    val aux: String? = null,
    val tert: String? = null,
    val inf: String? = null,
)
