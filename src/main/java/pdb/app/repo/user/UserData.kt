package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

@Keep
data class UserData(
    @JsonName("user")
    val userInfo: UserInfo
)
