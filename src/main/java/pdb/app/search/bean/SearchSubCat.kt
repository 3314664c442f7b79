/*
 * Holds one subcategory search result filled by Gson and presents it through the SubcategoryCard
 * overrides. catIcon is declared non-null, so catIconUrl returns a String, not a String?. title
 * appends the brace-formatted altName only when altName is non-empty. label caches its list in a
 * private field after the first call.
 */
package pdb.app.search.bean

import android.content.Context

import androidx.annotation.Keep

import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.wording.R

import com.google.gson.annotations.SerializedName
import unnamed.SubcategoryCard

@Keep
data class SearchSubCat(
    @SerializedName("altName")
    val altName: String,
    @SerializedName("beenSavedByMe")
    val beenSavedByMe: Boolean,
    @SerializedName("catIcon")
    val catIcon: CatIcon,
    @SerializedName("categoryID")
    val categoryID: String,
    @SerializedName("group")
    val group: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("name")
    val name: String,
    @SerializedName("profileCount")
    val profileCount: Int,

    @SerializedName("propertyID")
    val propertyID: String,

    @SerializedName("topProfiles")
    val topProfiles: String
) : SubcategoryCard {

    override fun catIconUrl(): String {
        return catIcon.picURL
    }

    override fun coverUrl(): String? {
        return image?.picURL
    }

    override fun desc(): String {
        return topProfiles
    }

    override fun id(): String {
        return id
    }

    // The group as the only label, left out when empty; computed once
    override fun label(): List<String> {
        // An empty group gives an empty list. That list is cached as well, because the check is
        // against null rather than against emptiness.
        return cacheLabel ?: listOf(group).filter { it.isNotEmpty() }.also {
            cacheLabel = it
        }
    }

    /**
     * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
     * toString and copy. Null means the label has not been computed yet.
     */
    private var cacheLabel: List<String>? = null

    override fun name(): String {
        return name
    }

    override fun profileCount(): Int {
        return profileCount
    }

    override fun showHotLabel() = true

    override fun title(context: Context): String {
        if (altName.isEmpty()) {
            return name
        }
        return buildString {
            append(name)
            append(context.getString(R.string.x_with_brace, altName))
        }
    }
}
