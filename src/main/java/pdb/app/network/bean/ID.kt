package pdb.app.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wraps a single string id under the "id" key.
 */
@Keep
data class ID(@JsonName("id") val id: String)
