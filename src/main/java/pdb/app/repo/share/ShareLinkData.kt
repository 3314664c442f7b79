package pdb.app.repo.share

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class ShareLinkData(
    @JsonName("found")
    val found: Boolean,
    @JsonName("url")
    val url: String?,
    // 分享的链接
    @JsonName("webURL")
    val webURL: String?
) {
    /**
     * Returns webURL only when found is true; url is never returned here.
     */
    fun link(): String? {
        if (found && webURL != null) {
            return webURL
        }
        return null
    }
}
