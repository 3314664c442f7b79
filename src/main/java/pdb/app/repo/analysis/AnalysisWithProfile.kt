/*
 * Holds one analysis entry, with its author, content, flags and profile, filled from JSON by Gson
 * through the serialized field names.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from removing or renaming this class, which Gson's reflection needs.
 */
@Keep
data class AnalysisWithProfile(
    @SerializedName("author") val author: Author,
    @SerializedName("content") val content: String,
    @SerializedName("id") val id: String,
    @SerializedName("isHidden") val isHidden: Boolean,
    @SerializedName("isPinned") val isPinned: Boolean,
    @SerializedName("profile") val profile: Profile,
    @SerializedName("type") val type: String
)
