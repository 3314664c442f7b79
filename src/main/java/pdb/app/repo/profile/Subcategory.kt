/*
 * Models one subcategory as parsed by Gson and serves it to lists through SubcategoryItem, with
 * most getters returning fields directly. label() builds its group list once and caches it in a
 * body field, which copy() and equals() do not carry. title() adds the alternate name through a
 * formatted string resource only when one is present.
 */
package pdb.app.repo.profile

import android.content.Context
import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.repo.category.RecommendCategory
import pdb.app.repo.common.CreditSummary
import pdb.app.wording.R
import com.google.gson.annotations.SerializedName
import unnamed.SubcategoryItem

@Keep
data class Subcategory(
    @SerializedName("altName")
    val altName: String,
    @SerializedName("beenSavedByMe")
    val beenSavedByMe: Boolean,
    @SerializedName("catIcon")
    val catIcon: CatIcon?,
    @SerializedName("group")
    val group: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("name")
    val name: String,
    @SerializedName("topProfiles")
    val topProfiles: String?,
    @SerializedName("profileCount")
    val profileCount: Int,
    @SerializedName("savedCount")
    val savedCount: Int,
    @SerializedName("wiki")
    val wiki: String,
    @SerializedName("credit")
    val credit: CreditSummary?,
    @SerializedName("propertyID")
    val propertyID: String? = null,
    @SerializedName(value = "categoryID")
    val categoryID: String? = null,
    @SerializedName(value = "category")
    val category: RecommendCategory?,
) : SubcategoryItem {
    /**
     * Stays null until label() first runs.
     */
    private var cacheLabel: List<String>? = null

    override fun catIconUrl(): String? {
        return catIcon?.picURL
    }

    override fun coverUrl(): String? {
        return image?.picURL
    }

    override fun desc(): String = altName

    override fun id(): String {
        return id
    }

    override fun label(): List<String> {
        // An empty group yields an empty list rather than a blank label.
        return cacheLabel ?: listOf(group).filter { it.isNotEmpty() }.also {
            cacheLabel = it
        }
    }

    override fun name(): String {
        return name
    }

    override fun profileCount(): Int {
        return profileCount
    }

    override fun showHotLabel(): Boolean {
        return false
    }

    override fun title(context: Context): String {
        // An empty altName returns the name alone; otherwise the x_with_brace string formatted
        // with altName is appended directly after the name, with no space added here.
        return if (altName.isEmpty()) {
            name
        } else {
            name + context.getString(R.string.x_with_brace, altName)
        }
    }
}
