/*
 * Wraps the paperPlane response field, which is null when absent.
 */
package pdb.app.repo.paperplane

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaperPlaneData(
    @SerializedName("paperPlane") val paperPlane: PaperPlane?,
)
