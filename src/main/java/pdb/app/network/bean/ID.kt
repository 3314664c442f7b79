package pdb.app.network.bean

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Wraps a single string id under the "id" key.
 */
@Keep
data class ID(@JsonName("id") val id: String)
