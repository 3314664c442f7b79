/*
 * Gson-mapped wrapper for a list of pronouns whose entries may be null.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PronounBody(
    @SerializedName("pronouns")
    val pronouns: List<String?>
)
