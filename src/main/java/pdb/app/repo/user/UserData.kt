package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class UserData(
    @JsonName("user")
    val userInfo: UserInfo
)
