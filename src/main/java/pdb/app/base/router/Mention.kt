package pdb.app.base.router

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Someone mentioned in a new post: [id], the name shown, what it is ([scope]) and its cover. */
@Parcelize
data class Mention(
    val id: String,
    val fullname: String,
    val scope: String,
    val covery: String?,
) : Parcelable
