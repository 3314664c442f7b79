/*
 * Pairs the UserData read from JSON "data" with the "error" object, which is given an Error()
 * default.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName

@Keep
data class UserInfoResult(
    @SerializedName("data")
    val data: UserData,
    @SerializedName("error")
    val error: Error = Error()
)
