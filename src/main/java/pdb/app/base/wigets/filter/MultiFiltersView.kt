/*
 * Shows a horizontal strip of filter chips, with a clear icon that appears only while nothing is
 * selected, followed by a horizontal RecyclerView. The chosen filters are kept in order in
 * selectedFilters, each level of choice following the children of the one before it. toggleFilter
 * updates that path and returns the chips to display, and submitFilters pushes them to
 * FilterAdapter and reports the path through onFilterChanged. A tapped chip comes back through
 * onItemClick into selectFilter, which runs the same toggle-and-submit cycle.
 */
package pdb.app.base.wigets.filter

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.R
import pdb.app.base.databinding.ItemMultiSortFilterBinding
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.ui.EmptySpaceAdapter
import pdb.app.base.ui.PDBImageView
import unnamed.ItemClickListener
import unnamed.applyRoundOutline
import unnamed.dp
import unnamed.getColorCompat
import unnamed.withAlpha

class MultiFiltersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), ItemClickListener {

    /**
     * A filter node: children, when present, are the next level of choices offered once this item
     * is selected.
     */
    interface FilterItem {
        val id: String?
        val channelId: String?
        val source: String?
        val name: String?
        val icon: Any?
        val isHighlighted: Boolean
        val isRounded: Boolean
        val isSelected: Boolean
        val children: List<FilterItem>?
    }

    /**
     * Wraps another FilterItem and forwards every property to it, except isSelected. isSelected
     * starts from the wrapped value and can then be changed on its own.
     */
    class SelectableFilter(
        private val filter: FilterItem
    ) : FilterItem {
        override var isSelected: Boolean = filter.isSelected
        override val id: String?
            get() = filter.id
        override val channelId: String?
            get() = filter.channelId
        override val source: String?
            get() = filter.source
        override val name: String?
            get() = filter.name
        override val icon: Any?
            get() = filter.icon
        override val isHighlighted: Boolean
            get() = filter.isHighlighted
        override val isRounded: Boolean
            get() = filter.isRounded
        override val children: List<FilterItem>?
            get() = filter.children

        /**
         * Returns the same instance so toggleFilter can wrap, mark and add the filter in one
         * expression.
         */
        fun markSelected(): SelectableFilter {
            isSelected = true
            return this
        }
    }

    /**
     * Binds FilterItem chips, using the active background for selected items and the inactive one
     * otherwise.
     */
    class FilterAdapter(
        private val activeBgColor: Int,
        private val inactiveBgColor: Int
    ) : BaseAdapter<FilterItem>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FilterItem> =
            ViewHolder(
                ItemMultiSortFilterBinding.inflate(inflater, parent, false),
                this
            )

        /**
         * Falls back to the position as text when an item has no id, so id-less items are keyed by
         * where they sit.
         */
        override fun getItemKey(position: Int): String = getItem(position).id ?: position.toString()

        class ViewHolder(
            private val binding: ItemMultiSortFilterBinding,
            private val filterAdapter: FilterAdapter
        ) : BaseViewHolder<FilterItem>(binding.root, filterAdapter) {

            // The chip root gets a rounded outline once, and taps on it are routed through the
            // BaseViewHolder click binding.
            init {
                binding.root.applyRoundOutline()
                bindClickListener(binding.root)
            }

            override fun bindWithPayloads(
                data: FilterItem,
                position: Int,
                payloads: MutableList<Any>
            ) {
                if (data.isRounded) {
                    // The round outline is applied only while the icon still uses the default
                    // BACKGROUND provider, so later binds don't apply it again.
                    if (binding.ivIcon.outlineProvider == ViewOutlineProvider.BACKGROUND)
                        binding.ivIcon.applyRoundOutline()
                    binding.ivIcon.clipToOutline = true
                } else
                    binding.ivIcon.clipToOutline = false

                var icon = data.icon
                var highlighted = data.isHighlighted

                val color: Int
                if (data.isSelected) {
                    // True when id and channelId match, including when both are null. Such a
                    // selected chip shows ic_filter instead of its own icon and is always tinted.
                    val hasListFilter = data.id == data.channelId
                    binding.root.setBackgroundColor(filterAdapter.activeBgColor)
                    color = context.getColorCompat(R.color.pbdgreen_04)
                    binding.ivClose.imageTintList = ColorStateList.valueOf(color)
                    binding.tvName.setTextColor(color)
                    binding.ivClose.isVisible = true

                    if (hasListFilter)
                        icon = R.drawable.ic_filter

                    highlighted = highlighted || hasListFilter
                } else {
                    binding.root.setBackgroundColor(filterAdapter.inactiveBgColor)
                    color = context.getColorCompat(R.color.gray_02)
                    binding.tvName.setTextColor(color)
                    binding.ivClose.isVisible = false
                }

                // Visibility is decided after the possible ic_filter swap, so a selected list
                // filter with no icon of its own still shows one.
                binding.ivIcon.isVisible = icon != null
                filterAdapter.placeholderRequest
                    .load(icon)
                    .placeholder(R.drawable.bg_placeholder_circle)
                    .into(binding.ivIcon)

                binding.tvName.text = data.name
                // Tints with the state colour: green when selected, gray otherwise. A null tint
                // leaves the loaded image in its own colours.
                binding.ivIcon.imageTintList = if (highlighted) ColorStateList.valueOf(color) else null
            }

        }
    }

    /**
     * Receives the live selectedFilters list itself, not a copy.
     */
    var onFilterChanged: ((List<FilterItem>) -> Unit)? = null

    private val clearIcon = PDBImageView(context)
    private val recyclerView = RecyclerView(context)

    private val filterAdapter: FilterAdapter
    /**
     * The last full list given to setFilters. toggleFilter shows it again when the selection
     * becomes empty.
     */
    private val allFilters = ArrayList<FilterItem>()
    /**
     * The ordered selection path, from top level down.
     */
    private val selectedFilters = ArrayList<FilterItem>()

    init {
        clipToPadding = false
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val iconSize = 24.dp(context)
        clearIcon.adjustViewBounds = true
        clearIcon.scaleType = ImageView.ScaleType.FIT_XY
        addView(
            clearIcon,
            LayoutParams(iconSize, iconSize).apply {
                marginStart = 12.dp(context)
                marginEnd = 8.dp(context)
            }
        )

        recyclerView.itemAnimator = null
        recyclerView.clipToPadding = false
        // The list's end padding copies this layout's own paddingEnd, and clipToPadding is off, so
        // chips can scroll through that space.
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            paddingEnd,
            recyclerView.paddingBottom
        )

        clearIcon.setImageResource(R.drawable.ic_filter)

        addView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        val defaultItemActiveBgColor = context.getColorCompat(R.color.content_bg)
        val defaultItemInactiveBgColor = context.getColorCompat(R.color.content_bg).withAlpha(0.5f)
        val itemActiveBgColor: Int
        val itemInactiveBgColor: Int
        // Reads the chip colours from XML attributes. The typed array is recycled in finally even
        // if a lookup throws.
        with(context.obtainStyledAttributes(attrs, R.styleable.MultiFiltersView)) {
            try {
                itemActiveBgColor = getColor(R.styleable.MultiFiltersView_itemActiveBgColor, defaultItemActiveBgColor)
                itemInactiveBgColor = getColor(R.styleable.MultiFiltersView_itemInActiveBgColor, defaultItemInactiveBgColor)
            } finally {
                recycle()
            }
        }
        filterAdapter = FilterAdapter(itemActiveBgColor, itemInactiveBgColor)
        // A trailing EmptySpaceAdapter is placed after the chips in the same list.
        recyclerView.adapter = ConcatAdapter(filterAdapter, EmptySpaceAdapter(4.dp(context), 1))
        // Passes this view to the adapter; its onItemClick is what turns a tapped chip into
        // selectFilter.
        filterAdapter.setItemViewProvider(this)
    }

    // A selected filter is dropped together with everything after it; an unselected one is
    // appended, replacing the last one when it belongs to the same channel.
    fun toggleFilter(filter: FilterItem): ArrayList<FilterItem> {
        if (filter.isSelected) {
            // Matching uses ==, so it finds the SelectableFilter instance currently shown.
            // Example: path [A,B,C], toggling B gives index 1, and removing 3-1=2 entries leaves
            // [A].
            val filterIndex = selectedFilters.indexOfFirst { it == filter }
            repeat(selectedFilters.size - filterIndex) {
                selectedFilters.removeLast()
            }
        } else {
            // Example: the last entry has channelId "c1" and the new filter also has "c1", so the
            // new one replaces it instead of going one level deeper.
            if (selectedFilters.isNotEmpty() && filter.channelId == selectedFilters.last().channelId)
                selectedFilters.removeLast()
            selectedFilters.add(SelectableFilter(filter).markSelected())
        }
        // With no selection, the same allFilters instance is returned.
        return if (selectedFilters.isEmpty())
            allFilters
        else {
            val contents = ArrayList<FilterItem>()
            selectedFilters.forEach { contents.add(it) }
            val selectedFilter = selectedFilters.last()
            // A leaf selection is shown next to its siblings: the previous entry's children minus
            // itself, by id. With a single selection, getOrNull(-1) is null, so only the path is
            // shown.
            if (selectedFilter.children.isNullOrEmpty()) {
                val filterLevel = selectedFilters.getOrNull(selectedFilters.size - 2)?.children
                filterLevel?.forEach { if (it.id != selectedFilter.id) contents.add(it) }
            } else
                selectedFilter.children?.let { contents.addAll(it) }
            return contents
        }
    }

    /**
     * Replaces the full list, then can preselect. selectedId picks a top-level filter, and
     * selectedGroupId a child of it. Only when no id match happens is selectedIndex used, and only
     * if it is within bounds. Example: with 5 filters and an unknown selectedId, selectedIndex 2
     * toggles filters[2].
     */
    fun setFilters(
        filters: List<FilterItem>,
        selectedId: String? = null,
        selectedGroupId: String? = null,
        selectedIndex: Int = -1
    ) {
        allFilters.clear()
        allFilters.addAll(filters)
        filterAdapter.setItems(filters)
        if (
            selectedId?.let { id ->
                filters.find { it.id == id }?.let { selected ->
                    var newFilters = toggleFilter(selected)
                    (selected.children?.find { it.id == selectedGroupId })
                        ?.let { sub ->
                            newFilters = toggleFilter(sub)
                        }
                    // The let chain yields true here, which makes the outer check non-null and
                    // skips the index fallback.
                    submitFilters(newFilters)
                    true
                }
            } == null &&
            selectedIndex >= 0 &&
            selectedIndex < filters.size
        )
            submitFilters(toggleFilter(filters[selectedIndex]))
    }

    fun submitFilters(filters: List<FilterItem>) {
        clearIcon.isVisible = selectedFilters.isEmpty()
        filterAdapter.setItems(filters)
        // The scroll is posted so it runs after the adapter's new items are laid out.
        recyclerView.post { recyclerView.scrollToPosition(0) }
        onFilterChanged?.invoke(selectedFilters)
    }

    fun selectFilter(filter: FilterItem) {
        submitFilters(toggleFilter(filter))
    }

    /**
     * Returns the live internal list, so later toggles are visible through it.
     */
    fun getCurrentSelectedFilters(): List<FilterItem> = selectedFilters

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        selectFilter(filterAdapter.getItem(position))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On every touch event, asks the ancestors not to intercept, so the horizontal chip list
        // keeps its scroll gestures.
        parent?.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

}
