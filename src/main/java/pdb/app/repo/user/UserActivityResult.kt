/*
 * Wraps the activity payload from "data"; a missing "error" key falls back to Error().
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName

@Keep
data class UserActivityResult(
    @SerializedName("data") val result: ActivityResult,
    @SerializedName("error") val error: Error = Error()
)
