package pdb.app.search.bean

import android.content.Context

import androidx.annotation.Keep

import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.wording.R

import com.google.gson.annotations.SerializedName as JsonName
import unnamed.SubcategoryCard

@Keep
data class SearchSubCat(
    @JsonName("altName")
    val altName: String,
    @JsonName("beenSavedByMe")
    val beenSavedByMe: Boolean,
    @JsonName("catIcon")
    val catIcon: CatIcon,
    @JsonName("categoryID")
    val categoryID: String,
    @JsonName("group")
    val group: String,
    @JsonName("id")
    val id: String,
    @JsonName("image")
    val image: Image?,
    @JsonName("name")
    val name: String,
    @JsonName("profileCount")
    val profileCount: Int,

    @JsonName("propertyID")
    val propertyID: String,

    @JsonName("topProfiles")
    val topProfiles: String
) : SubcategoryCard {

    /**
     * catIcon is non-null here, so this never returns null.
     */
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
        // Only null means "not yet computed", so an empty result from an empty group is cached as
        // well and the filter never reruns.
        return cacheLabel ?: listOf(group).filter { it.isNotEmpty() }.also {
            cacheLabel = it
        }
    }

    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and a
     * copy starts uncached.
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
        // An empty altName returns name alone, without the braced suffix.
        if (altName.isEmpty()) {
            return name
        }
        return buildString {
            append(name)
            append(context.getString(R.string.x_with_brace, altName))
        }
    }
}
