/*
 * Adapts a learning item to BannerItem, exposing its image URL and link.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import unnamed.BannerItem

@Keep
data class Learning(
    val id: String,
    val image: Image?,
    val targetLink: String?,
    override val title: String
) : BannerItem {

    /**
     * Always null, whatever the data.
     */
    val subTitle: String?
        get() = null
    /**
     * Null when image is null.
     */
    override val imageUrl: String?
        get() = image?.picURL
    override val targetUrl: String?
        get() = targetLink
}
