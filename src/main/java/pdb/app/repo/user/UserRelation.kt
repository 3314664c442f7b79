package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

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
