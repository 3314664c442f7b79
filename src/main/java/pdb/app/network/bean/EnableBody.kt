/*
 * Holds one flag whose JSON key is enable, taken from the property.
 */
package pdb.app.network.bean

import androidx.annotation.Keep

@Keep
data class EnableBody(val enable: Boolean)
