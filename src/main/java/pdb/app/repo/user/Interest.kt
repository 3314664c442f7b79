package pdb.app.repo.user

import androidx.annotation.Keep

/**
 * Pairs each tag with an isCommon flag; neither field has a SerializedName.
 */
@Keep
data class Interest(
    val isCommon: Boolean,
    val tag: String
)
