package pdb.app.repo.common

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as ma4

/**
 * The field is tagged with key "canEdit" and alternate "canPost"; isEnable is non-null.
 */
@Keep
data class IsEnableData(
    @ma4(value = "canEdit", alternate = ["canPost"]) val isEnable: Boolean,
)
