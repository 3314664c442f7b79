/*
 * Gson model pairing a board type's id with its name.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BoardType(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
)
