/*
 * Describes the profile a post belongs to, as Gson reads it, and presents it as a ProfileCard. The
 * card's image URLs come from the nullable image and catIcon, and mbti and xwx always return null
 * here.
 */
package pdb.app.repo.analysis

import android.content.Context

import androidx.annotation.Keep

import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.repo.profile.ProfileCard

import com.google.gson.annotations.SerializedName

@Keep
data class Profile(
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
    val subcategory: String,
    @SerializedName("propertyID")
    val propertyID: String? = null,
    @SerializedName("categoryID")
    val categoryID: String? = null
) : ProfileCard {
    override fun id(): String {
        return id
    }

    override fun coverUrl(): String? {
        return image?.picURL
    }

    override fun title(): String {
        return name
    }

    /**
     * Ignores the context and returns the subcategory text as the description.
     */
    override fun desc(context: Context): String {
        return subcategory
    }

    override fun catIconUrl(): String? {
        return catIcon?.picURL
    }

    override fun mbti(): String? {
        return null
    }

    override fun xwx(): String? {
        return null
    }

    /**
     * Exposes propertyID, which may be null, while categoryID has no accessor on the card.
     */
    override fun propertyID(): String? {
        return propertyID
    }
}
