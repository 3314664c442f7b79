/*
 * Holds the enable and canChange flags as non-nullable booleans.
 */
package pdb.app.network

import androidx.annotation.Keep

@Keep
data class IRLSettings(
    val enable: Boolean,
    val canChange: Boolean
)
