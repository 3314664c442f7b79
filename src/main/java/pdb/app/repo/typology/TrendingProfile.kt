/*
 * Maps a trending profile record onto ProfileCard, so it can be shown wherever cards are expected.
 * The name becomes the title and the subcategory becomes the description. The cover and
 * category-icon URLs come from the nullable image and catIcon objects.
 */
package pdb.app.repo.typology

import android.content.Context
import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.repo.profile.ProfileCard
import com.google.gson.annotations.SerializedName

/** Members of [ProfileCard] not overridden here keep the interface's default implementations. */
@Keep
data class TrendingProfile(
    @SerializedName("catIcon")
    val catIcon: CatIcon?,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("name")
    val name: String,
    @SerializedName("subcatID")
    val subcatID: String,
    @SerializedName("subcategory")
    val subcategory: String
) : ProfileCard {
    override fun id(): String = id

    override fun title(): String = name

    /**
     * Null when image is absent; catIconUrl follows the same rule for catIcon.
     */
    override fun coverUrl(): String? = image?.picURL

    /**
     * This record carries no MBTI field, so the result is always null.
     */
    override fun mbti(): String? {
        return null
    }

    /**
     * Always null for the same reason.
     */
    override fun xwx(): String? = null

    override fun catIconUrl(): String? = catIcon?.picURL

    override fun desc(context: Context): String = subcategory
}
