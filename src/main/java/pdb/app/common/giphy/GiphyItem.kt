/*
 * Adapts Giphy renditions to ImageItem, taking the URL and size from sendOrigin and picking
 * thumbnails through fallbacks.
 */
package pdb.app.common.giphy

import androidx.annotation.Keep
import unnamed.ImageItem

@Keep
data class GiphyItem(
    val selectedRenditions: GiphyRenditions,
) : ImageItem {

    override val url: String get() = selectedRenditions.sendOrigin.url

    /**
     * A missing dimension becomes 1, so a null width with height 200 reports 1x200 instead of
     * failing.
     */
    override val originalWidth: Int get() = selectedRenditions.sendOrigin.width ?: 1

    override val originalHeight: Int get() = selectedRenditions.sendOrigin.height ?: 1

    /**
     * Sending tries sendPreview, then sendOrigin; display tries scrollPreview, then sendPreview,
     * then sendOrigin.
     */
    override fun thumbUrl(send: Boolean) =
        // 发送使用中大尺寸，显示用小尺寸
        if (send) {
            selectedRenditions.sendPreview?.url ?: selectedRenditions.sendOrigin.url
        } else {
            selectedRenditions.scrollPreview?.url
                ?: selectedRenditions.sendPreview?.url ?: selectedRenditions.sendOrigin.url
        }

    override fun toString(): String =
        "url=$url,thumb=${thumbUrl()},wh($originalWidth,$originalHeight)"
}
