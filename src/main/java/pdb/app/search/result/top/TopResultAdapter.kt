/*
 * Turns a list of search-result cells into rows of several kinds: nested lists of profiles or
 * profile lists, tab buttons, keyword rows, section labels, an empty footer, and single profile or
 * profile-list rows. getItemViewType reads each cell's TopCell view type, and onCreateViewHolder
 * maps that number to a holder class. On bind, the nested holders fill their own inner adapters.
 * Clicks from those inner adapters are forwarded to this adapter's itemViewProvider, so one
 * listener receives clicks from both levels. The noBackground flag is read when holders are
 * created and clears the root background of the affected rows.
 */
package pdb.app.search.result.top

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.databinding.ItemCommonActionButtonBinding
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.ui.EmptyFooterViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.profilebase.ProfileAdapter
import pdb.app.profilebase.ProfileListViewHolder
import pdb.app.profilebase.ProfileListsAdapter
import pdb.app.profilebase.ProfileViewHolder
import pdb.app.profilebase.databinding.ItemProfileBinding
import pdb.app.profilebase.databinding.ItemProfileListsBinding
import pdb.app.search.databinding.ItemSearchRecommendKeywordBinding
import pdb.app.search.databinding.ItemSearchTopResultProfileListBinding
import pdb.app.wording.R
import pdb.app.base.R as BaseR
import unnamed.Cell
import unnamed.ItemClickListener
import unnamed.KeywordCell
import unnamed.LabelCell
import unnamed.Logger
import unnamed.ProfileCell
import unnamed.ProfileListCell
import unnamed.TabCell
import unnamed.TopCell
import unnamed.color
import unnamed.roundCorners
import unnamed.dpToPx

class TopResultAdapter(
    val noBackground: Boolean = false
) : BaseAdapter<Cell>() {
    /**
     * Every item must be a TopCell. A null item, meaning a position outside the snapshot, is
     * logged with the snapshot size and then throws at the cast.
     */
    override fun getItemViewType(position: Int): Int {
        val cell = getItemOrNull(position)
        if (cell == null) {
            Logger.d(msg = "TopResultAdapter:pos=$position, size = ${itemsSnapshot.size}")
        }

        return (cell as TopCell).viewType
    }

    // viewType values are the ones reported by TopCell.viewType
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Cell> {
        return when (viewType) {
            // Types 2 and 1 inflate the same layout. The holder class decides whether the inner
            // list shows profiles or profile lists.
            2 -> {
                val binding = ItemSearchTopResultProfileListBinding.inflate(inflater, parent, false)
                ProfileHolder(binding, this)
            }
            1 -> {
                val binding = ItemSearchTopResultProfileListBinding.inflate(inflater, parent, false)
                ProfileListHolder(binding, this)
            }
            // Both tab types share one holder, which picks its text from the cell's tabType.
            3, 4 -> {
                val binding = ItemCommonActionButtonBinding.inflate(inflater, parent, false)
                TabViewHolder(binding, this)
            }
            7 -> {
                KeywordViewHolder(ItemSearchRecommendKeywordBinding.inflate(inflater, parent, false), this)
            }
            // This label view is built in code with no inflated layout, so LabelViewHolder sets
            // its own layout params and styling.
            Int.MAX_VALUE -> {
                LabelViewHolder(PBDTextView(availableContext), this)
            }
            8 -> {
                EmptyFooterViewHolder(availableContext, this)
            }
            6 -> {
                val binding = ItemProfileBinding.inflate(inflater, parent, false)
                // Standalone rows clear their background here, while the nested holders do it in
                // their own init blocks.
                if (noBackground) {
                    binding.root.background = null
                }
                ProfileViewHolder(binding, this)
            }
            5 -> {
                val binding = ItemProfileListsBinding.inflate(inflater, parent, false)
                if (noBackground) {
                    binding.root.background = null
                }
                ProfileListViewHolder(binding, this)
            }
            else -> throw RuntimeException("unsupported viewType[$viewType]")
        }
    }

    class TabViewHolder(
        val binding: ItemCommonActionButtonBinding,
        adapter: TopResultAdapter
    ) : BaseViewHolder<Cell>(binding.root, adapter) {

        override fun bind(data: Cell, position: Int) {
            binding.root.textView
                .text = when ((data as TabCell).tabType()) {
                3 -> itemView.context.getString(R.string.search_show_result_on_boards)
                4 -> itemView.context.getString(R.string.search_show_result_on_users)
                else -> ""
            }

            bindClickListener(binding.root)
        }
    }

    class KeywordViewHolder(
        val binding: ItemSearchRecommendKeywordBinding,
        adapter: TopResultAdapter
    ) : BaseViewHolder<Cell>(binding.root, adapter) {

        override fun bind(data: Cell, position: Int) {
            val model = data as KeywordCell

            bindClickListener(binding.container)
            binding.tvKeyword.text = model.keyword()
        }
    }

    class LabelViewHolder(
        val textView: PBDTextView,
        private val adapter: TopResultAdapter
    ) : BaseViewHolder<Cell>(textView, adapter) {

        /**
         * Width is set to match parent because a view created in code has no RecyclerView layout
         * params. The existing right padding is kept, and only left, top and bottom are set.
         */
        init {
            textView.setTextSize(14f)
            textView.setFontWeight(500)
            textView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            textView.setBackgroundResource(BaseR.color.window_bg)

            textView.setPadding(
                12.dpToPx(),
                16.dpToPx(),
                textView.paddingRight,
                8.dpToPx()
            )

            textView.setTextColor(context.color(BaseR.color.gray_04))
        }

        /**
         * The text is set after the super call, so every payload bind refreshes the label content.
         */
        override fun bindWithPayloads(data: Cell, position: Int, payloads: MutableList<Any>) {
            super.bindWithPayloads(data, position, payloads)

            val model = data as LabelCell
            textView.text = model.content
        }
    }

    class ProfileHolder(
        private val binding: ItemSearchTopResultProfileListBinding,
        private val adapter: TopResultAdapter
    ) : BaseViewHolder<Cell>(binding.root, adapter) {
        /**
         * The view-all button sends position 0 through the inner adapter's listener. That listener
         * is only set during bind, so a click before the first bind is dropped by the null-safe
         * call.
         */
        init {
            binding.root.roundCorners(8)
            binding.rvTopResultProfile.layoutManager = LinearLayoutManager(binding.root.context)
            binding.btnTopResultViewAll.setOnClickListener {
                profileAdapter.itemViewProvider?.onItemClick(profileAdapter, it, 0)
            }

            if (adapter.noBackground) {
                binding.root.background = null
            }
        }

        /**
         * One inner adapter per holder, created on first use and reused across recycled binds.
         */
        private val profileAdapter by lazy {
            ProfileAdapter()
        }

        override fun bind(data: Cell, position: Int) {
            val model = data as ProfileCell
            binding.tvResultLabel.text = itemView.context.getString(R.string.common_profiles)
            // The inner adapter is attached and the forwarding listener installed only once per
            // holder. Later binds only swap items. Forwarding passes the inner adapter as the
            // source, so the outer listener can tell which nested list was clicked.
            if (binding.rvTopResultProfile.adapter != profileAdapter) {
                binding.rvTopResultProfile.adapter = profileAdapter
                profileAdapter.itemViewProvider = object : ItemClickListener {
                    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
                        this@ProfileHolder.adapter.itemViewProvider?.onItemClick(adapter, view, position)
                    }
                }
            }

            // Items are replaced on every bind because a recycled holder may now show a different
            // ProfileCell.
            profileAdapter.replaceItems(model.profiles())
        }
    }

    class ProfileListHolder(
        private val binding: ItemSearchTopResultProfileListBinding,
        private val adapter: TopResultAdapter
    ) : BaseViewHolder<Cell>(binding.root, adapter) {
        /**
         * Same setup as ProfileHolder, but it drives a ProfileListsAdapter. View-all clicks are
         * routed through that adapter's listener with position 0.
         */
        init {
            binding.root.roundCorners(8)
            binding.rvTopResultProfile.layoutManager = LinearLayoutManager(binding.root.context)
            binding.btnTopResultViewAll.setOnClickListener {
                profileListsAdapter.itemViewProvider?.onItemClick(profileListsAdapter, it, 0)
            }

            if (adapter.noBackground) {
                binding.root.background = null
            }
        }

        private val profileListsAdapter by lazy {
            ProfileListsAdapter()
        }

        override fun bind(data: Cell, position: Int) {
            val model = data as ProfileListCell

            binding.tvResultLabel.text = itemView.context.getString(R.string.common_profile_lists)
            // The profile-list adapter is attached and wired to the outer itemViewProvider only on
            // the first bind of this holder.
            if (binding.rvTopResultProfile.adapter != profileListsAdapter) {
                binding.rvTopResultProfile.adapter = profileListsAdapter
                profileListsAdapter.itemViewProvider = object : ItemClickListener {
                    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
                        this@ProfileListHolder.adapter.itemViewProvider?.onItemClick(adapter, view, position)
                    }
                }
            }
            // The inner list contents are replaced on each bind, so stale profile lists from an
            // earlier cell are not kept.
            profileListsAdapter.replaceItems(model.profileLists())
        }
    }
}
