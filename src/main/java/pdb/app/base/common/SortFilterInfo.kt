/*
 * Holds one sort/filter entry and exposes it through CategoryNode by mapping each interface getter
 * onto a property with a different name; SortFilterAdapter reads colours, margins and drawables
 * through these getters. selectedFilter and lastSelectedPos are mutable so the chosen sub-filter
 * can be stored on the entry.
 */
package pdb.app.base.common

import android.view.Gravity

data class SortFilterInfo(
    val text: String,
    val type: Int,
    val subFilters: List<CategoryNode>? = null,
    var lastSelectedPos: Int? = null,
    val drawableId: Int? = null,
    var selectedFilter: CategoryNode? = null,
    var mode: Int? = 0,
    val marginEndDP: Int = 8,
    val activeColor: Int? = null,
    val activeBgColor: Int? = null,
    val popupAlignGravity: Int = Gravity.CENTER
) : CategoryNode {
    /**
     * The parent slot holds the selected sub-filter. setParent overwrites it, and passing null
     * clears the selection.
     */
    override fun getParent(): CategoryNode? = selectedFilter
    override fun setParent(parent: CategoryNode?) {
        selectedFilter = parent
    }
    override fun getIconRes(): Int? = activeBgColor
    override fun getChildCount(): Int = marginEndDP
    override fun getDepth(): Int? = drawableId
    override fun getPosition(): Int = popupAlignGravity
    override fun getOrder(): Int? = activeColor
    /**
     * true returns text. false returns the selected sub-filter's no-argument title, or text when
     * nothing is selected.
     */
    override fun getTitle(withSelectedValueInTitle: Boolean): String {
        return if (withSelectedValueInTitle) {
            text
        } else {
            getParent()?.getTitle() ?: text
        }
    }
    override fun getColor(): Int? = lastSelectedPos
    override fun getChildren(): List<CategoryNode>? = subFilters
    override fun id(): Int = type
    override fun getTint(): Int? = mode
}
