/*
 * Renders a row of sort/filter chips in a RecyclerView, using a text-only holder when an item's
 * getDepth() is null and an icon holder otherwise. Both holders turn getChildCount() into a dp end
 * margin and ask the adapter whether the position is selected. Selected chips take text and
 * background colours from the node's getOrder() and getIconRes(), falling back to green defaults;
 * unselected chips use gray_03 text on bg_03. The compact flag changes only the text-only holder's
 * corners, padding and selected colours.
 */
package pdb.app.base.common

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.R
import pdb.app.base.databinding.ItemSortFilterBinding
import pdb.app.base.databinding.ItemSortFilterWithIconBinding
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import unnamed.DensityUtils
import unnamed.UiUtils

/**
 * compact is read by ViewHolder both in its one-time setup and on every bind, so changing it needs
 * the holders to be recreated.
 */
class SortFilterAdapter(val compact: Boolean = false) :
    BaseAdapter<CategoryNode>() {
    override fun getItemViewType(position: Int): Int {
        // Type 0 is text-only and 1 has an icon. For a SortFilterInfo, getDepth() is its
        // drawableId, so setting a drawable selects the icon layout.
        return if (getItem(position).getDepth() == null) 0 else 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CategoryNode> {
        // Any view type other than the two returned by getItemViewType throws.
        return when (viewType) {
            0 -> ViewHolder(ItemSortFilterBinding.inflate(inflater, parent, false), this)
            1 -> IconViewHolder(
                ItemSortFilterWithIconBinding.inflate(
                    inflater,
                    parent,
                    false
                ), this
            )
            else -> throw RuntimeException("unsupported viewType $viewType")
        }
    }

    /**
     * The key is the node id as a string. When getItemOrNull gives null, the position itself
     * becomes the key.
     */
    override fun getItemKey(position: Int) = getItemOrNull(position)?.id()?.toString()
        ?: position.toString()

    class ViewHolder(
        val binding: ItemSortFilterBinding,
        adapter: SortFilterAdapter
    ) : BaseViewHolder<CategoryNode>(binding.root, adapter) {
        // The adapter reference is kept so bind can query isSelected and compact.
        private val filterAdapter = adapter

        init {
            // The corner argument is -1 in compact mode and 4 otherwise. Compact mode also sets
            // horizontal padding to 8dp and keeps the existing vertical padding.
            UiUtils.roundCorners(binding.root, if (adapter.compact) -1 else 4)
            if (adapter.compact) {
                val padding = DensityUtils.dp(8, context)
                binding.root.setPadding(
                    padding,
                    binding.root.paddingTop,
                    padding,
                    binding.root.paddingBottom
                )
            }
            bindClickListener(binding.root)
        }

        override fun bind(data: CategoryNode, position: Int) {
            binding.root.updateLayoutParams<RecyclerView.LayoutParams> {
                // getChildCount() is used as a dp count. For a SortFilterInfo it is marginEndDP,
                // so the default of 8 leaves an 8dp gap after each chip.
                marginEnd = DensityUtils.dp(data.getChildCount(), context)
            }
            if (filterAdapter.isSelected(position)) {
                // For a SortFilterInfo, getTint() is mode. Mode 0 passes true and shows the plain
                // text. Any other mode passes false and shows the selected sub-filter's title, or
                // text when nothing is selected.
                binding.text.text = data.getTitle(data.getTint() == 0)
                if (filterAdapter.compact) {
                    binding.text.setTextColor(UiUtils.getColorCompat(context, R.color.bg_02))
                    binding.root
                        .setBackgroundColor(
                            UiUtils
                                .getColorCompat(context, R.color.pbdgreen_04)
                        )
                } else {
                    // A null getOrder() or getIconRes() falls back to pbdgreen_04 text on a
                    // pbdgreen_01 background. Non-null values are applied directly as colour ints.
                    binding.text.setTextColor(data.getOrder()
                        ?: UiUtils.getColorCompat(context, R.color.pbdgreen_04)
                    )
                    binding.root
                        .setBackgroundColor(
                            data.getIconRes() ?: UiUtils
                                .getColorCompat(context, R.color.pbdgreen_01)
                        )
                }
            } else {
                // Unselected chips always pass true, so a SortFilterInfo shows its plain text
                // here.
                binding.text.text = data.getTitle(true)
                binding.text
                    .setTextColor(UiUtils.getColorCompat(context, R.color.gray_03))
                binding.root
                    .setBackgroundColor(UiUtils.getColorCompat(context, R.color.bg_03))
            }
        }
    }

    class IconViewHolder(
        val binding: ItemSortFilterWithIconBinding,
        adapter: SortFilterAdapter
    ) : BaseViewHolder<CategoryNode>(binding.root, adapter) {
        private val filterAdapter = adapter

        init {
            // The icon holder always uses corner value 4, whatever compact is set to.
            UiUtils.roundCorners(binding.root, 4)
            bindClickListener(binding.root)
        }

        override fun bind(data: CategoryNode, position: Int) {
            binding.root.updateLayoutParams<RecyclerView.LayoutParams> {
                marginEnd = DensityUtils.dp(data.getChildCount(), context)
            }
            binding.tvLabel.text = data.getTitle()
            // requireNotNull holds because getItemViewType sends only nodes with a non-null
            // getDepth() to this holder. The value is used as a drawable resource id.
            binding.ivIcon.setImageResource(requireNotNull(data.getDepth()))
            // An empty title hides the label, which leaves an icon-only chip.
            binding.tvLabel.isVisible = data.getTitle().isNotEmpty()
            @ColorInt val tintColor: Int
            if (filterAdapter.isSelected(position)) {
                binding.tvLabel.setTextColor(
                    data.getOrder() ?: UiUtils
                        .getColorCompat(context, R.color.pbdgreen_04)
                )
                binding.root
                    .setBackgroundColor(
                        data.getIconRes() ?: UiUtils
                            .getColorCompat(context, R.color.pbdgreen_01)
                    )
                // The icon tint is read back from the label's text colour, just set above, so the
                // icon always matches the label in both states.
                tintColor = binding.tvLabel.textColors.defaultColor
            } else {
                binding.tvLabel
                    .setTextColor(
                        UiUtils
                            .getColorCompat(context, R.color.gray_03)
                    )
                binding.root
                    .setBackgroundColor(UiUtils.getColorCompat(context, R.color.bg_03))
                tintColor = binding.tvLabel.textColors.defaultColor
            }
            binding.ivIcon.imageTintList = ColorStateList.valueOf(tintColor)
        }
    }
}
