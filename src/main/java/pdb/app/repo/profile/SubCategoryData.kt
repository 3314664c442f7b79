/*
 * Wraps a server Subcategory and its optional Board behind SubcategoryDetail, and most getters
 * just delegate to those two objects. Saved state is overlaid locally: updateSavedByMe records the
 * user's choice and adjusts an offset that savedCount adds to the server's count, so the UI can
 * reflect a save without refetching. Label lists are built from a Context on first use and cached
 * in private fields, so later calls reuse them even if given a different Context.
 * localBeenSavedByMe and the caches live in the class body, so copy() and equals() ignore them,
 * while localSavedCount, a constructor property, is carried by both.
 */
package pdb.app.repo.profile

import android.content.Context
import androidx.annotation.Keep
import pdb.app.base.R
import pdb.app.repo.board.Board
import pdb.app.wording.R as WordingR
import unnamed.BoardSummary
import com.google.gson.annotations.SerializedName
import unnamed.LabelItem
import unnamed.SubcategoryDetail
import unnamed.formatCount
import unnamed.resolveColor

@Keep
data class SubCategoryData(
    @SerializedName("allowBoardConnecting")
    val allowBoardConnecting: Boolean,
    @SerializedName("board")
    val board: Board?,
    @SerializedName("subcategory")
    val subcategory: Subcategory,
    private var localSavedCount: Int = 0
) : SubcategoryDetail {
    // Saved state changed locally; overrides the server value once set
    private var localBeenSavedByMe: Boolean? = null
    /**
     * Cache for label(), filled on the first call and never cleared.
     */
    private var labels: List<String>? = null
    private var newLabels: List<LabelItem>? = null

    override fun allowBoardConnecting(): Boolean {
        return allowBoardConnecting
    }

    override fun altname(): String {
        return subcategory.altName
    }

    override fun beenSavedByMe(): Boolean {
        return localBeenSavedByMe ?: subcategory.beenSavedByMe
    }

    override fun board(): BoardSummary? {
        return board
    }

    override fun boardId(): String? {
        return board?.id
    }

    override fun catUrl(): String? {
        return subcategory.catIcon?.picURL
    }

    override fun categoryId(): String? {
        return subcategory.categoryID
    }

    override fun coverUrl(): String? {
        return subcategory.image?.picURL
    }

    override fun creditSummary(): String? {
        return subcategory.credit?.summary
    }

    override fun discussionCount(): Int {
        return board?.postCount ?: 0
    }

    override fun id() = subcategory.id

    override fun label(context: Context): List<String> {
        return labels ?: listOf(
            subcategory.group,
            context.resources.getQuantityString(
                WordingR.plurals.x_profiles,
                subcategory.profileCount,
                subcategory.profileCount.formatCount()
            )
        ).filter {
            // Removes any empty entry; for example, a blank group leaves only the profile-count
            // string.
            return@filter it.isNotEmpty()
        }.also {
            labels = it
        }
    }

    override fun name(): String {
        return subcategory.name
    }

    override fun newLabels(context: Context): List<LabelItem> {
        // The category name falls back to a single space, which passes the isNotEmpty filter
        // below, so the category entry is always kept while an empty group entry is dropped.
        return newLabels ?: listOf(
            LabelItem(
                iconLink = this.catUrl(),
                name = subcategory.category?.name ?: " ",
                color = context.resolveColor(R.color.pbdgreen_04)
            ),
            LabelItem(
                iconLink = null,
                name = subcategory.group,
                color = context.resolveColor(R.color.gray_04)
            )
        ).filter {
            return@filter it.name.isNotEmpty()
        }.also {
            newLabels = it
        }
    }

    override fun postContents(): List<String>? {
        // Post texts are sorted longest first, and an empty list becomes null, so callers treat no
        // posts the same way as no board.
        return board?.posts?.map {
            return@map it.content().toString()
        }?.sortedWith(LengthDescendingComparator())?.ifEmpty {
            null
        }
    }

    override fun propertyID(): String? {
        return subcategory.propertyID
    }

    override fun savedCount(): Int {
        // Adds the server count to the local offset; for example, a server count of 10 followed by
        // a local save and then an unsave gives 10 + 1 - 1 = 10.
        return subcategory.savedCount + localSavedCount
    }

    override fun showHotPost(): Boolean {
        return allowBoardConnecting
    }

    override fun updateSavedByMe(savedByMe: Boolean) {
        // Compared with the effective state: the local value, else the server flag. Repeating the same value
        // leaves the count unchanged.
        if (savedByMe != beenSavedByMe()) {
            if (savedByMe) {
                ++localSavedCount
            } else {
                --localSavedCount
            }
        }
        localBeenSavedByMe = savedByMe
    }

    override fun wiki(): String {
        return subcategory.wiki
    }
}
