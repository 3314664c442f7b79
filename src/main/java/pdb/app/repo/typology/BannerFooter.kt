/*
 * Holds a banner footer's title, type, optional link and image.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep
import pdb.app.network.bean.Image

@Keep
data class BannerFooter(
    val targetLink: String?,
    val title: String,
    val type: String,
    val image: Image?
)
