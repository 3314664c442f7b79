/*
 * Holds one flag under the JSON key enabled, distinct from enable.
 */
package pdb.app.network.bean

import androidx.annotation.Keep

@Keep
data class EnabledBody(val enabled: Boolean)
