package pdb.app.base.router

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Someone mentioned in a new post: id, shown name, scope (such as "AIFriend") and cover. */
@Parcelize
data class Mention(
    val id: String,
    val fullname: String,
    val scope: String,
    val covery: String?,
) : Parcelable
