/*
 * Adapts a quiz banner record to BannerItem, mapping its image and target link onto the
 * interface's properties.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import unnamed.BannerItem

@Keep
data class QuizzeBanner(
    val description: String,
    val id: String,
    val image: Image?,
    val targetLink: String,
    override val title: String
) : BannerItem {
    val subTitle get() = description
    /**
     * Null whenever image is absent.
     */
    override val imageUrl get() = image?.picURL
    override val targetUrl: String get() = targetLink
}
