package pdb.app.repo.user

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * How the viewer's type relates to this user's; type is shown only when shown is true, link is
 * the page explaining it.
 */
@Keep
@Parcelize
data class CompatibilityRelation(
    val type: String? = null,
    val shown: Boolean = false,
    val link: String? = null,
) : Parcelable
