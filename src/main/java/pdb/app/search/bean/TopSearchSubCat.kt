/*
 * Holds one subcategory entry from a top-search response and presents it as a SearchItem. Icon and
 * cover come from the picture URLs of their objects, the description is the top-profiles text, and
 * the label comes from the group.
 */
package pdb.app.search.bean

import android.content.Context

import androidx.annotation.Keep

import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.wording.R

import com.google.gson.annotations.SerializedName
import unnamed.SearchItem

@Keep
data class TopSearchSubCat(
    val altName: String,
    val catIcon: CatIcon,
    val group: String,
    val id: String,
    val image: Image,
    val name: String,
    val topProfiles: String?,
    @field:SerializedName("profileCount")
    val profileCount: Int,
) : SearchItem {
    override fun catIconUrl(): String = catIcon.picURL

    override fun coverUrl(): String = image.picURL

    override fun desc(): String? = topProfiles

    override fun id(): String = id

    /**
     * Caches label() on the first call. The data-class copy, equality and hashCode ignore it
     * because it is declared outside the constructor.
     */
    private var cacheLabel: List<String>? = null

    override fun label(): List<String> {
        if (cacheLabel == null) {
            // An empty group gives an empty list, never null.
            cacheLabel = listOf(group).filter { it.isNotEmpty() }
        }
        return cacheLabel!!
    }

    override fun name(): String = name

    override fun profileCount(): Int = profileCount

    /**
     * Always true for this type, unlike TopSearchSubcategory.
     */
    override fun showHotLabel(): Boolean = true

    override fun title(context: Context): String =
        if (altName.isEmpty()) name
        else name + context.getString(R.string.x_with_brace, altName)
}
