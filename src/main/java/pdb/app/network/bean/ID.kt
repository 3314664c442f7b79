/*
 * Holds one id string, read and written under the JSON key id.
 */
package pdb.app.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ID(@SerializedName("id") val id: String)
