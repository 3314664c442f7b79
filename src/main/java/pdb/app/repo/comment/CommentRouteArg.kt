/*
 * Parcelable argument holding a type code, source and resource ids, plus an optional reply id and
 * color.
 */
package pdb.app.repo.comment

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CommentRouteArg(
    val type: Int = 0,
    val fromId: String,
    val resourceId: String,
    val replyId: String?,
    val primaryColor: Int?,
) : Parcelable
