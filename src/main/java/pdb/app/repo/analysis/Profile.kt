package pdb.app.repo.analysis

import android.content.Context

import androidx.annotation.Keep

import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.repo.profile.ProfileCard

import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class Profile(
    @JsonName("catIcon")
    val catIcon: CatIcon?,
    @JsonName("id")
    val id: String,
    @JsonName("image")
    val image: Image?,
    @JsonName("name")
    val name: String,
    @JsonName("subcatID")
    val subcatID: String,
    @JsonName("subcategory")
    val subcategory: String,
    @JsonName("propertyID")
    val propertyID: String? = null,
    @JsonName("categoryID")
    val categoryID: String? = null
) : ProfileCard {
    override fun id(): String {
        return id
    }

    /**
     * Null when there is no image.
     */
    override fun coverUrl(): String? {
        return image?.picURL
    }

    override fun title(): String {
        return name
    }

    /**
     * The context is unused; the description is always the subcategory.
     */
    override fun desc(context: Context): String {
        return subcategory
    }

    override fun catIconUrl(): String? {
        return catIcon?.picURL
    }

    /**
     * This profile type never carries an MBTI or xwx value, so both return null.
     */
    override fun mbti(): String? {
        return null
    }

    override fun xwx(): String? {
        return null
    }

    /**
     * Null when built without a propertyID, through the default.
     */
    override fun propertyID(): String? {
        return propertyID
    }
}
