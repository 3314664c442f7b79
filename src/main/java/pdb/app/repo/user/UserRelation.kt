package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both statuses are required, non-null strings; their values are not checked here.
 */
@Keep
data class UserRelation(
    @JsonName("relationStatus")
    val relationStatus: String,
    @JsonName("blockRelationStatus")
    val blockRelationStatus: String
)
