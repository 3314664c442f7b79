/*
 * Displays a category grid as a mixed list of section headers, category tiles and a "view all"
 * tile. getItemViewType picks a holder kind from each item's runtime type, onCreateViewHolder
 * builds the matching holder, and each holder binds its row and reacts to taps by calling Router.
 * The three holder classes take the adapter itself so they can reach its shared Glide requests and
 * look up the item at the tapped position. The DiffUtil callback passed to the base adapter
 * decides which rows move or rebind when a new list arrives.
 */
package pdb.app.profilebase.category

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAsyncAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.profilebase.databinding.ItemCategoryGridBinding
import pdb.app.profilebase.databinding.ItemCategoryViewAllBinding
import unnamed.CategoryHeaderItem
import unnamed.CategoryItem
import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.ViewAllCategory

class CategoryGridAdapter :
    BaseAsyncAdapter<CategoryItem>(
        object : DiffUtil.ItemCallback<CategoryItem>() {
            /**
             * Rows count as the same entry when their ids match, so an item keeps its holder
             * across list updates even if its name or images change.
             */
            override fun areItemsTheSame(
                oldItem: CategoryItem,
                newItem: CategoryItem
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: CategoryItem,
                newItem: CategoryItem
            ): Boolean {
                // The name and images are compared, and for headers also the route and
                // topPadding, so a change to any of them rebinds the row.
                return oldItem.name == newItem.name &&
                    oldItem.imageURL == newItem.imageURL &&
                    oldItem.catIconUrl == newItem.catIconUrl &&
                    (oldItem as? CategoryHeaderItem)?.route == (newItem as? CategoryHeaderItem)?.route &&
                    (oldItem as? CategoryHeaderItem)?.topPadding == (newItem as? CategoryHeaderItem)?.topPadding
            }
        }
    ) {

    // Built on first use and then shared by every CategoryHolder to load the small category icon.
    private val glideRequests by lazy { Glide.with(availableContext).asDrawable() }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CategoryItem> {

        return when (viewType) {
            // A row's kind comes only from the type that getItemViewType returned for it, never
            // from the item itself.
            VIEW_TYPE_VIEW_ALL -> {
                val binding = ItemCategoryViewAllBinding.inflate(inflater, parent, false)
                ViewAllHolder(binding, this)
            }
            VIEW_TYPE_HEADER -> {
                // Header rows are built in code with HeaderView instead of being inflated from a
                // layout.
                val headerView = HeaderView(availableContext)
                Header(headerView, this)
            }
            else -> {
                val binding = ItemCategoryGridBinding.inflate(inflater, parent, false)
                CategoryHolder(binding, this)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // CategoryHeaderItem is checked before ViewAllCategory, so an item of both types is shown
        // as a header; any other item becomes a plain tile.
        return when (val item = getItem(position)) {
            is CategoryHeaderItem -> VIEW_TYPE_HEADER
            is ViewAllCategory -> VIEW_TYPE_VIEW_ALL

            else -> VIEW_TYPE_DEFAULT
        }
    }

    class CategoryHolder(
        private val binding: ItemCategoryGridBinding,
        private val gridAdapter: CategoryGridAdapter
    ) : BaseViewHolder<CategoryItem>(binding.root, gridAdapter) {

        /**
         * The corner radius and click listener are set once per holder, not on each bind.
         */
        init {
            ColorUtils.setCornerRadius(binding.ivCover, 8)
            bindClickListener(binding.ivCover)
        }

        /**
         * Payloads are ignored, so every bind resets the name, cover and icon in full.
         */
        override fun bindWithPayloads(data: CategoryItem, position: Int, payloads: List<Any>) {
            binding.tvName.text = data.name
            gridAdapter.placeholderRequest.load(data.imageURL).into(binding.ivCover)
            gridAdapter.glideRequests.load(data.catIconUrl).into(binding.ivCatIcon)
        }

        override fun onItemClick(view: View, position: Int) {
            // The id is read from the adapter's current item at the tapped position, not from the
            // data given to the last bind.
            Router.toCategory(gridAdapter.getItem(position).id)
        }
    }

    class ViewAllHolder(
        private val binding: ItemCategoryViewAllBinding,
        private val gridAdapter: CategoryGridAdapter
    ) : BaseViewHolder<CategoryItem>(binding.root, gridAdapter) {

        init {
            ColorUtils.setCornerRadius(binding.bgView, 8)
            bindClickListener(binding.bgView)
        }

        /**
         * Nothing is bound, so the tile looks the same for every item.
         */
        override fun bindWithPayloads(data: CategoryItem, position: Int, payloads: List<Any>) {
        }

        override fun onItemClick(view: View, position: Int) {
            val item = gridAdapter.getItem(position)
            // Passes the item's name, or null when the item is not a ViewAllCategory.
            Router.toAllCategory((item as? ViewAllCategory)?.name)
        }
    }

    class Header(
        private val headerView: HeaderView,
        private val gridAdapter: CategoryGridAdapter
    ) : BaseViewHolder<CategoryItem>(headerView, gridAdapter) {

        /**
         * mutate() gives this holder its own drawable state, so the gray tint is not shared with
         * other uses of the same resource; it is built once, on the first header that has a route.
         */
        private val arrowDrawable by lazy {
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_arrow_24
            )!!.mutate().apply {
                setTint(ColorUtils.resolveColor(context, R.color.gray_04))
            }
        }

        init {
            bindClickListener(headerView)
        }

        override fun bindWithPayloads(data: CategoryItem, position: Int, payloads: List<Any>) {
            headerView.title.text = data.name
            if (data is CategoryHeaderItem) {
                // Holders are recycled, so the arrow is cleared whenever there is no route;
                // otherwise a header could keep the arrow from the previous item.
                if (data.route.isNullOrEmpty()) {
                    ColorUtils.resetCompoundDrawables(headerView.title)
                } else {
                    headerView.title.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        arrowDrawable,
                        null
                    )
                }
            } else {
                ColorUtils.resetCompoundDrawables(headerView.title)
            }
            // Top padding is set again on each bind for the same reason; for example, a topPadding
            // of 16 becomes dpToPx(16), and items without a header value get 0.
            headerView.setPadding(
                headerView.paddingLeft,
                DensityUtils.dpToPx((data as? CategoryHeaderItem)?.topPadding ?: 0, context),
                headerView.paddingRight,
                headerView.paddingBottom
            )
        }

        override fun onItemClick(view: View, position: Int) {
            val item = gridAdapter.getItem(position)
            // Only this exact route opens the all-categories screen; any other route shows an
            // arrow but does nothing on tap.
            if ((item as? CategoryHeaderItem)?.route == "/typology/category/all") {
                Router.toAllCategory()
            }
        }
    }

    class HeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = -1
    ) : FrameLayout(context, attrs, defStyle) {
        val title: PBDTextView = PBDTextView(context)

        init {
            title.textSize = 20f
            title.gravity = Gravity.CENTER

            title.setFontWeight(600)
            title.setTextColor(ColorUtils.resolveColor(context, R.color.gray_02))

            // These values set the title's left padding to 7dp and its bottom padding to 9dp; top
            // and right keep their current values.
            val startPadding = DensityUtils.dpToPx(7, context)
            val endPadding = DensityUtils.dpToPx(9, context)
            title.setPadding(startPadding, title.paddingTop, title.paddingRight, endPadding)
            addView(
                title,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    companion object {
        const val VIEW_TYPE_HEADER = 0

        const val VIEW_TYPE_DEFAULT = 1

        /**
         * Int.MAX_VALUE keeps this type apart from the small values used for headers and tiles.
         */
        const val VIEW_TYPE_VIEW_ALL = Int.MAX_VALUE
    }
}
