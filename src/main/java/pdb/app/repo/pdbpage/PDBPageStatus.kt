package pdb.app.repo.pdbpage

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The user's PDB page switches: the page itself, contributors' comments, voting and public
 * access. created is false until the page is made; changed marks a local edit, which the
 * switches show animated.
 */
@Keep
data class PDBPageStatus(
    @SerializedName("created") val created: Boolean = false,
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("introVisible") val introVisible: Boolean = false,
    @SerializedName("voteEnabled") val voteEnabled: Boolean = false,
    @SerializedName("shared") val shared: Boolean = false,
    @Transient val changed: Boolean = false,
) {
    // Each switch of the page screen sets the field its getter reads (the page switch sets
    // voteEnabled, voting sets enabled, contributors set shared, access sets introVisible).
    val pdbPageStatus: Boolean get() = voteEnabled
    val pdbCommentAccess: Boolean get() = shared
    val pdbAllowVoting: Boolean get() = enabled
    val pdbPublicAccess: Boolean get() = introVisible
    val updateCheckWithAnim: Boolean get() = changed
}
