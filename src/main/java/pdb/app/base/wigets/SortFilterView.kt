/*
 * Shows a horizontal row of top-level CategoryNode filters, with an optional second row of
 * sub-filters and an optional search icon. setFilters fills the main row. For a node whose tint is
 * 0, it also fills the second row from that node's children. Taps arrive through onItemClick,
 * which compares the adapter argument to tell the rows apart. Nodes with tint 1 offer their
 * children in a MenuPopup instead. For tint 0 and second-row taps, the chosen sub-filter is stored
 * in the main node's parent field before onSortFilterClick reports that main node.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import pdb.app.base.R
import pdb.app.base.common.CategoryNode
import pdb.app.base.common.SortFilterAdapter
import pdb.app.base.databinding.ViewSortFilterBinding
import pdb.app.base.ui.BaseAdapter
import app.base.ui.popup.MenuPopup

import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.ItemClickListener

class SortFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : LinearLayout(context, attrs, defStyleAttr), ItemClickListener {

    private val mainAdapter = SortFilterAdapter()
    private val secondAdapter = SortFilterAdapter(compact = true)
    private val binding: ViewSortFilterBinding = ViewSortFilterBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )
    /**
     * Holds the open menu so that a later tint 1 click can dismiss it before a new one is shown.
     */
    private var popup: MenuPopup? = null

    /**
     * Checked before any main-row click is handled; returning true consumes the click, so neither
     * the selection nor onSortFilterClick changes.
     */
    var mainSortClickInterceptor: ((CategoryNode) -> Boolean)? = null

    var onSortFilterClick: ((CategoryNode) -> Unit)? = null

    val searchView: ImageView get() = binding.ivSearch

    /**
     * Throws RuntimeException when the main row is empty, and requireNotNull throws when items
     * exist but none is selected, so callers should check hasFilters first.
     */
    val selectedFilter: CategoryNode
        get() {
            if (mainAdapter.itemCount <= 0) {
                throw RuntimeException("no filters!!!")
            }
            return requireNotNull(mainAdapter.selectedItem)
        }

    val hasFilters: Boolean get() = mainAdapter.itemCount > 0

    init {
        ColorUtils.applyRoundCorner(binding.ivSearch, 4)
        // Removing the animators lets selection rebinds redraw without change animations.
        binding.rvMainFilter.itemAnimator = null
        binding.rvSecondFilter.itemAnimator = null
        binding.rvMainFilter.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        binding.rvSecondFilter.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        binding.rvSecondFilter.isVisible = false
        binding.rvMainFilter.adapter = mainAdapter
        binding.rvSecondFilter.adapter = secondAdapter
        // The search icon is hidden unless the layout sets sfvShowQuery to true; without
        // attributes it keeps the visibility the inflated layout gives it.
        if (null != attrs) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.SortFilterView)
            binding.ivSearch.isVisible = ta.getBoolean(R.styleable.SortFilterView_sfvShowQuery, false)
            ta.recycle()
        }
        // Without the search icon the main filter row takes the full width
        if (!binding.ivSearch.isVisible) {
            val lp = binding.rvMainFilter.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginEnd = 0
            binding.rvMainFilter.layoutParams = lp
        }

        mainAdapter.setItemViewProvider(this)
        secondAdapter.setItemViewProvider(this)
    }

    /**
     * Replaces the main row and selects selectIndex. The second row is rebuilt only when the
     * selected node has tint 0. It then preselects the index held in the node's color, or 0 if
     * that is null, and is hidden when the node has no children. For example, a node with three
     * children and color 2 shows three items with the third selected.
     */
    fun setFilters(filters: List<CategoryNode>, selectIndex: Int = 0) {
        mainAdapter.replaceItems(filters)
        mainAdapter.selectSingle(selectIndex)
        if (mainAdapter.selectedItem?.tint == 0) {
            mainAdapter.getItemOrNull(selectIndex)?.let {
                secondAdapter.replaceItems(it.children ?: emptyList())
                secondAdapter.selectSingle(it.color ?: 0)
                binding.rvSecondFilter.isVisible = secondAdapter.itemCount > 0
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter == mainAdapter) {
            val item = mainAdapter.getItem(position)
            if (mainSortClickInterceptor?.invoke(item) == true) {
                return
            }
            when (item.tint) {
                0 -> {
                    // When selectSingle returns false, none of the steps below run and no callback
                    // fires.
                    if (mainAdapter.selectSingle(position)) {
                        secondAdapter.clearSelected()
                        secondAdapter.replaceItems(item.children ?: emptyList())
                        secondAdapter.selectSingle(item.color ?: 0)
                        // The main node's parent is set to the second row's preselected node, so
                        // the callback sees the default sub-filter.
                        item.parent = secondAdapter.selectedItem
                        binding.rvSecondFilter.isVisible = secondAdapter.itemCount > 0
                        onSortFilterClick?.invoke(item)
                    }
                }

                // Sub-items of this kind are offered in a popup menu instead of the second row
                1 -> {
                    popup?.dismiss()
                    secondAdapter.clearSelected()
                    secondAdapter.replaceItems(emptyList())
                    binding.rvSecondFilter.isVisible = false
                    // A node without children just leaves the second row cleared and shows no
                    // menu.
                    val children = item.children ?: return
                    // Each menu entry after the first gets a 1dp divider. The entry id comes from
                    // the child's id(), which handleSubItemClick later matches against the clicked
                    // view's id.
                    popup = MenuPopup(context).showMenus(
                        menus = children.mapIndexed { index, data ->
                            MenuPopup.MenuItem(
                                id = data.id(),
                                text = data.getTitle(true),
                                dividerHeight = if (index > 0) DensityUtils.dpToPx(1, context) else 0
                            )
                        },
                        listener = { handleSubItemClick(item, adapter, position, this, it) },
                    ).showAnchored(view, offsetY = DensityUtils.dpToPx(8, context))
                }
            }
        } else {
            // Any adapter other than mainAdapter is treated as the second row. A successful
            // selection there stores the chosen node in the selected main item's parent and
            // reports that main item.
            if (secondAdapter.selectSingle(position)) {
                mainAdapter.selectedItem?.let {
                    it.parent = secondAdapter.selectedItem
                    onSortFilterClick?.invoke(it)
                }
            }
        }
    }

    companion object {
        /**
         * Resolves a popup choice by matching the clicked view's id against each child's id() and
         * storing the match in item.parent; if nothing matches, parent becomes null and no
         * callback fires. The main row is selected at position, or rebound through
         * notifyItemChanged when selectSingle returns false. Unlike the other paths, the callback
         * receives the child node rather than the main item.
         */
        private fun handleSubItemClick(
            item: CategoryNode,
            adapter: BaseAdapter<*>,
            position: Int,
            sortFilterView: SortFilterView,
            view: View,
        ) {
            item.parent = item.children?.find { it.id() == view.id }
            if (!adapter.selectSingle(position)) {
                adapter.notifyItemChanged(position)
            }
            item.parent?.let { sortFilterView.onSortFilterClick?.invoke(it) }
        }
    }
}
