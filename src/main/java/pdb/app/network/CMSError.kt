/*
 * Holds one server message entry parsed by Gson, and picks a toast icon from its status.
 */
package pdb.app.network

import androidx.annotation.Keep

import pdb.app.base.R

import com.google.gson.annotations.SerializedName

@Keep
data class CMSError(
    @SerializedName("briefDesc") val briefDesc: String,
    @SerializedName("code") val code: String,
    @SerializedName("status") val status: String,
    @SerializedName("type") val type: String,
    @SerializedName("wording") val wording: String,
    @SerializedName("title") val title: String,
) {
    fun isWaring(): Boolean {
        return "waring" == status
    }

    /**
     * A status of "waring" gives the warning icon and "success" gives the done icon. Any other
     * status gives the error icon.
     */
    fun toastIcon(): Int {
        return when {
            isWaring() -> R.drawable.ic_warning
            "success" == status -> R.drawable.ic_done
            else -> R.drawable.ic_error
        }
    }
}
