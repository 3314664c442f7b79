package pdb.app.network

import androidx.annotation.Keep

import pdb.app.base.R

import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class CMSError(
    @JsonName("briefDesc") val briefDesc: String,
    @JsonName("code") val code: String,
    @JsonName("status") val status: String,
    @JsonName("type") val type: String,
    @JsonName("wording") val wording: String,
    @JsonName("title") val title: String,
) {
    /**
     * Case-sensitive exact match against the literal "waring".
     */
    fun isWaring(): Boolean {
        return "waring" == status
    }

    fun toastIcon(): Int {
        // Checks warning before success. Any other status, including an unknown or empty one, gets
        // the error icon.
        return when {
            isWaring() -> R.drawable.ic_warning
            "success" == status -> R.drawable.ic_done
            else -> R.drawable.ic_error
        }
    }
}
