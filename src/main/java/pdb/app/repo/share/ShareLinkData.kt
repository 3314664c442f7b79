/*
 * Models a share-link response mapped by Gson.
 */
package pdb.app.repo.share

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShareLinkData(
    @SerializedName("found")
    val found: Boolean,
    @SerializedName("url")
    val url: String?,
    // 分享的链接
    @SerializedName("webURL")
    val webURL: String?
) {
    /**
     * Yields webURL only if found is true and webURL is non-null; url is never returned.
     */
    fun link(): String? {
        if (found && webURL != null) {
            return webURL
        }
        return null
    }
}
