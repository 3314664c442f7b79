package pdb.app.common.update

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A release the app offers: its version code, change log, title and where to get it; a forced
 * one can't be put off, an internal one is offered to testers only, and a put-off one comes back
 * after [displayGapMin] minutes.
 */
@Keep
@Parcelize
data class AndroidAppUpdate(
    val versionCode: Int,
    val content: String?,
    val title: String?,
    val url: String?,
    val isForce: Boolean,
    val isInternal: Boolean,
    val displayGapMin: Int,
) : Parcelable
