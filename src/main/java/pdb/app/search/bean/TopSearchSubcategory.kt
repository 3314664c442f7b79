/*
 * A variant of the subcategory entry that tolerates a missing icon, image or profileCount. It maps
 * each one to a null URL or to 0, and never shows the hot label.
 */
package pdb.app.search.bean

import android.content.Context

import androidx.annotation.Keep

import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.wording.R

import unnamed.SearchItem

@Keep
data class TopSearchSubcategory(
    val altName: String,
    val catIcon: CatIcon?,
    val group: String,
    val id: String,
    val image: Image?,
    val name: String,
    val topProfiles: String,
    val profileCount: Int?,
) : SearchItem {
    override fun catIconUrl(): String? = catIcon?.picURL

    override fun coverUrl(): String? = image?.picURL

    override fun desc(): String = topProfiles

    override fun id(): String = id

    /**
     * An empty group gives null here, not an empty list, and the result is rebuilt on each call.
     */
    override fun label(): List<String>? {
        return if (group.isEmpty()) {
            null
        } else {
            listOf(group)
        }
    }

    override fun name(): String = name

    /**
     * A missing count is reported as 0.
     */
    override fun profileCount(): Int = profileCount ?: 0

    override fun showHotLabel(): Boolean = false

    /**
     * If altName is "", the title is just the name. Otherwise the string resource formats altName
     * and the result is appended to the name.
     */
    override fun title(context: Context): String =
        if (altName.isEmpty()) name
        else name + context.getString(R.string.x_with_brace, altName)
}
