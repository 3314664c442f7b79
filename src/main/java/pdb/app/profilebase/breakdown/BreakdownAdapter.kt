/*
 * Shows vote breakdown groups as cards, each a FrameLayout that holds its own nested RecyclerView.
 * The outer adapter binds one BreakdownGroup per card and hands the group's children to a
 * GroupAdapter. The GroupAdapter renders VoteTitleItem and VoteProgressItem rows with separate
 * holders. Tapping a card toggles the group's expanded flag and copies it onto a leading title
 * item. It then calls notifyItemChanged, so the card rebinds and its child rows are replaced from
 * the group's current children.
 */
package pdb.app.profilebase.breakdown

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.BlockTouchRecyclerView
import pdb.app.profilebase.databinding.ItemVoteBreakDownInfoBinding
import pdb.app.profilebase.databinding.ItemVoteBreakDownTitleBinding
import pdb.app.wording.R as WordingR
import unnamed.BreakdownGroup
import unnamed.BreakdownItem
import unnamed.DensityUtils
import unnamed.OnItemClickListener
import unnamed.VoteProgressItem
import unnamed.VoteTitleItem
import unnamed.roundCorner

class BreakdownAdapter : BaseAdapter<BreakdownGroup>() {

    /**
     * Card container: a rounded nested list that fills the width and wraps its height, with 12dp
     * bottom padding; clipToPadding is off, so rows can draw into that padding.
     */
    class BlockClickFrameLayout(context: Context) : FrameLayout(context) {

        val recyclerView = BlockTouchRecyclerView(context)

        init {
            // With no item animator, replacing the child rows on each rebind happens without
            // animation.
            recyclerView.itemAnimator = null
            recyclerView.roundCorner(8)
            recyclerView.setBackgroundResource(R.color.bg_03)
            recyclerView.layoutManager = LinearLayoutManager(context)
            addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            recyclerView.clipToPadding = false
            val padding = DensityUtils.dpToPx(12, context)
            recyclerView.setPadding(recyclerView.paddingLeft,
                recyclerView.paddingTop, recyclerView.paddingRight, padding)
        }
    }

    init {
        // The listener toggles the clicked position: an expanded group collapses and a collapsed
        // one expands.
        setItemViewProvider(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseAdapter<*>,
                v: View,
                position: Int
            ) {
                if (adapter !is BreakdownAdapter) return
                if (getItem(position).isExpanded) {
                    collapseGroup(position)
                } else {
                    expandGroup(position)
                }
            }
        })
    }

    /**
     * Example: a collapsed group at position 3 becomes expanded, and its first child, if it is a
     * VoteTitleItem, is marked expanded so its arrow rotates to 180 degrees. Row 3 is then
     * rebound. Calling this on an already expanded group does nothing.
     */
    fun expandGroup(position: Int) {
        if (getItem(position).isExpanded) return
        getItem(position).isExpanded = true
        (getItem(position).children.firstOrNull() as? VoteTitleItem)?.isExpanded = true
        notifyItemChanged(position)
    }

    /**
     * Counterpart of expandGroup: it does nothing on a collapsed group, otherwise it clears both
     * flags and rebinds the row.
     */
    fun collapseGroup(position: Int) {
        if (!getItem(position).isExpanded) return
        getItem(position).isExpanded = false
        (getItem(position).children.firstOrNull() as? VoteTitleItem)?.isExpanded = false
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<BreakdownGroup> {
        // All groups share one view type, so each new holder gets a fresh card container.
        val recyclerView = BlockClickFrameLayout(parent.context)
        return GroupHolder(recyclerView, this)
    }

    class GroupHolder(
        private val layout: BlockClickFrameLayout,
        adapter: BreakdownAdapter
    ) : BaseViewHolder<BreakdownGroup>(layout, adapter) {

        init {
            val recyclerView = layout.recyclerView
            val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
            // The top margin, start margin and end margin all use the same 12dp value.
            layoutParams.topMargin = DensityUtils.dpToPx(12, context)
            layoutParams.marginStart = layoutParams.topMargin
            layoutParams.marginEnd = layoutParams.topMargin
            layout.layoutParams = layoutParams
            // The whole card is registered with the base adapter's click handling.
            bindClickListener(layout)
            // Each holder has its own child adapter, which bind() later gets back from the nested
            // list.
            val childAdapter = GroupAdapter()
            recyclerView.adapter = childAdapter

        }

        override fun bind(data: BreakdownGroup, position: Int) {
            val childAdapter = layout.recyclerView.adapter as GroupAdapter
            // The child rows are replaced in full on every bind, including the rebind that
            // expandGroup and collapseGroup trigger.
            childAdapter.replaceItems(data.children)
        }

    }


    class VoteTitleViewHolder(
        private val binding: ItemVoteBreakDownTitleBinding,
        adapter: GroupAdapter
    ) : BaseViewHolder<BreakdownItem>(binding.root, adapter) {

        /**
         * Created on the first bind of a first title row and reused by this holder afterwards.
         */
        private val divider: DividerDrawable by lazy { DividerDrawable(this) }

        override fun bind(data: BreakdownItem, position: Int) {
            data as VoteTitleItem
            // Both branches set the background and the top padding because holders are recycled. A
            // holder that once showed the first row must drop the divider and the 12dp padding
            // when it later shows another row.
            if (data.isFirst) {
                binding.root.background = divider
                binding.root.setPadding(binding.root.paddingLeft,
                    DensityUtils.dpToPx(12, context), binding.root.paddingRight,
                    binding.root.paddingBottom)
            } else {
                binding.root.background = null
                binding.root.setPadding(binding.root.paddingLeft, 0,
                    binding.root.paddingRight, binding.root.paddingBottom)
            }
            // The arrow shows only when the title has children, and it is turned 180 degrees while
            // the title is expanded.
            binding.ivExpend.isVisible = data.hasChildren
            binding.ivExpend.rotation = if (data.isExpanded) 180f else 0f
            binding.tvName.text = data.name
            binding.tvCount.text = data.count.toString()
            // Example: a count of 5 with the icon flag shows "5", a space, then the
            // common_hor_icon string.
            if (data.hasHorIcon) {
                binding.tvCount.append(" " + context.getString(WordingR.string.common_hor_icon))
            }
        }

        // Draws a one pixel divider line 12dp below the top of the row
        private class DividerDrawable(holder: VoteTitleViewHolder) : Drawable() {
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            /**
             * The 12dp offset equals the first row's top padding, so the line sits where the
             * padded content begins.
             */
            private val lineY = DensityUtils.dpToFloat(12, holder.context)

            init {
                paint.color = holder.getColor(R.color.divider_color)
            }

            override fun draw(canvas: Canvas) {
                canvas.drawLine(0f, lineY,
                    bounds.right.toFloat(), lineY + 1f, paint)
            }

            override fun setAlpha(alpha: Int) {
                // ignore it
            }

            override fun setColorFilter(colorFilter: ColorFilter?) {
                // ignore it
            }

            /**
             * Reports itself as translucent; alpha and colour filters are ignored above, so the
             * paint colour is always used as is.
             */
            override fun getOpacity() = PixelFormat.TRANSLUCENT
        }

    }

    class VoteProgressViewHolder(
        private val binding: ItemVoteBreakDownInfoBinding,
        adapter: GroupAdapter
    ) : BaseViewHolder<BreakdownItem>(binding.root, adapter) {

        override fun bind(data: BreakdownItem, position: Int) {
            data as VoteProgressItem
            // The text is the name followed by the count, formatted through the x_with_brace
            // string.
            binding.tvCount.text = buildString {
                append(data.name)
                append(context.getString(WordingR.string.x_with_brace, data.count.toString()))
            }
            binding.voteProgress.progress = data.progress
        }

    }


    class GroupAdapter : BaseAdapter<BreakdownItem>() {
        /**
         * Title items map to type 0 and progress items to type 1; any other item class throws
         * here, and onCreateViewHolder throws on any other type.
         */
        override fun getItemViewType(position: Int): Int {
            return when (getItem(position)) {
                is VoteTitleItem -> 0
                is VoteProgressItem -> 1
                else -> throw RuntimeException("unsupported viewType")
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<BreakdownItem> {
            return when (viewType) {
                0 -> {
                    val binding =
                        ItemVoteBreakDownTitleBinding.inflate(inflater, parent, false)
                    VoteTitleViewHolder(binding, this)
                }

                1 -> {
                    val binding =
                        ItemVoteBreakDownInfoBinding.inflate(inflater, parent, false)
                    VoteProgressViewHolder(binding, this)
                }

                else -> throw RuntimeException("unsupported viewType $viewType")
            }
        }

    }

}
