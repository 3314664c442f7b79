/*
 * Models a toast sent from web content and shows it through the app toast builder, with an icon
 * chosen by type and an optional link.
 */
package pdb.app.base.web

import androidx.annotation.Keep
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import com.google.gson.annotations.SerializedName

@Keep
data class JSToast(
    @SerializedName("content")
    val content: String,
    @SerializedName("jumpUrl")
    val jumpUrl: String?,
    @SerializedName("type")
    val type: String,
) {
    fun show() {
        AppToast.builder().apply {
            setText(content)
            // Success and info share the done icon; unknown types get no icon.
            when (type) {
                "success" -> setIconRes(R.drawable.ic_done)
                "info" -> setIconRes(R.drawable.ic_done)
                "error" -> setIconRes(R.drawable.ic_error)
                "warning" -> setIconRes(R.drawable.ic_warning)
            }
            // A null jumpUrl means no URL is set.
            jumpUrl?.let {
                setUrl(it)
            }
        }.showIfEnabled()
    }
}
