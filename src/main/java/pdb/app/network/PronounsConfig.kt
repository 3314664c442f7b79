/*
 * Server config holding the pronoun choices, null when the key is absent.
 */
package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PronounsConfig(
    @SerializedName("pronouns") val pronouns: List<String>? = null,
)
