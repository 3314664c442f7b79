/*
 * Gson model reading a boolean sent as either canEdit or canPost into isEnable.
 */
package pdb.app.repo.common

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class IsEnableData(
    @SerializedName(value = "canEdit", alternate = ["canPost"]) val isEnable: Boolean,
)
