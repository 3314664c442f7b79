package pdb.app.im.api.models

import androidx.annotation.Keep
import pdb.app.repo.user.User

/** role is "admin", "mod" or "member". */
@Keep
data class GroupMember(val user: User, val role: String)
