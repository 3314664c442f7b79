/*
 * The server's verdict for a pre-check; pass is false when the field is missing.
 */
package pdb.app.repo.ai

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PreCheckData(
    @SerializedName("pass") val pass: Boolean = false,
)
