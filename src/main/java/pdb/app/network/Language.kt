/*
 * A language entry read from JSON: its id and name.
 */
package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Language(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
)
