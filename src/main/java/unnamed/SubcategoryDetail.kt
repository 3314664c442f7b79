package unnamed

import android.content.Context
import androidx.annotation.ColorInt

/**
 * A profile list (subcategory) as its detail page shows it.
 */
interface SubcategoryDetail {
    fun id(): String
    fun name(): String
    fun altname(): String
    fun wiki(): String
    fun coverUrl(): String?
    fun catUrl(): String?
    fun categoryId(): String?
    fun propertyID(): String?
    fun creditSummary(): String?
    fun board(): BoardSummary?
    fun boardId(): String?
    fun allowBoardConnecting(): Boolean
    fun beenSavedByMe(): Boolean
    fun updateSavedByMe(savedByMe: Boolean)
    fun savedCount(): Int
    fun discussionCount(): Int
    fun showHotPost(): Boolean
    fun postContents(): List<String>?
    fun label(context: Context): List<String>
    fun newLabels(context: Context): List<LabelItem>
}

/** The board a profile list has, as its detail page shows it. */
typealias BoardSummary = pdb.app.repo.board.Board

/**
 * One label under a profile list's title: an optional icon, the text and its colour.
 */
data class LabelItem(
    val iconLink: String?,
    val name: String,
    @ColorInt val color: Int,
)
