/*
 * Holds the UserInfo that Gson reads from the JSON "user" key.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserData(
    @SerializedName("user")
    val userInfo: UserInfo
)
