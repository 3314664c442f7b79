/*
 * Describes a user's role badge as a type string plus an optional free-form data map decoded from
 * JSON. The companion supplies the three known type strings and two factories for badges that
 * carry no data. toastIfHasContent acts on the map: a non-empty jumpLink string is opened first.
 * Otherwise a non-empty contents list is shown as a multi-line toast.
 */
package pdb.app.repo.analysis

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.annotation.Keep
import pdb.app.base.toast.AppToast
import pdb.app.base.wigets.PBDTextView
import com.google.gson.annotations.SerializedName
import unnamed.openJumpLink

@Keep
data class UserRoleBadge(
    @SerializedName("type")
    val type: String,
    @SerializedName("data")
    val dataMap: Map<String, Any>?
) {
    companion object {
        const val TYPE_PRO_USER = "proUser"
        const val TYPE_MODE = "mod"
        const val TYPE_HEALTH_PROFESSIONAL = "healthProfessional"

        /** The badge of a verified health professional; it carries no data. */
        fun healthProfessional(): UserRoleBadge = UserRoleBadge(type = TYPE_HEALTH_PROFESSIONAL, dataMap = null)

        fun proBadge(): UserRoleBadge {
            return UserRoleBadge(type = TYPE_PRO_USER, dataMap = null)
        }
    }

    /**
     * A null map does nothing, so the data-less factory badges never open a link or show a toast.
     */
    fun toastIfHasContent(context: Context) {
        dataMap?.let { dataMap: Map<String, Any> ->
            val jumpLinkField: Any? = dataMap["jumpLink"]
            // The link wins and the early return skips the contents. A badge holding both only
            // opens the link.
            if (jumpLinkField is String && jumpLinkField.isNotEmpty()) {
                openJumpLink(context, jumpLinkField)
                return
            }
            val contentField: Any? = dataMap["contents"]
            // Contents that are not a list, or are an empty list, produce no toast.
            if (contentField is List<*>) {
                if (contentField.isNotEmpty()) {
                    val newSpannable: SpannableStringBuilder = PBDTextView.RangeSafeSpannable { }
                    // Elements are joined by their string form, one per line. For example,
                    // ["a","b"] becomes "a\nb".
                    newSpannable.append(contentField.joinToString("\n"))
                    AppToast.create().setText(SpannedString(newSpannable)).showIfEnabled()
                }
            }
        }
    }
}
