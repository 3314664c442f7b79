/*
 * Binds a user's activity entries to card views, choosing one of three layouts from each item's
 * type string. getItemViewType maps the string to 0, 1 or 2, and onCreateViewHolder maps that
 * number to the matching holder. Every holder calls sizeItemView from bind, so card width is
 * recomputed from the adapter's current itemCount on each bind rather than once at creation. The
 * weekly-summary holder loads images through the adapter's placeholderRequest. The page holder
 * builds its own Glide request with a colour placeholder.
 */
package pdb.app.user

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.repo.user.UserPageInfo
import pdb.app.user.databinding.ItemUserActivityPdbPageBinding
import pdb.app.user.databinding.ItemUserCreatePdbPageBinding
import pdb.app.user.databinding.ItemUserWeeklyInfoBinding
import unnamed.roundCorners
import unnamed.formatCount as toCountText
import unnamed.toPx

class UserActivitiesAdapter(private val containerWidth: Int) : BaseAdapter<UserPageInfo>() {

    /**
     * Any type other than the two page strings falls back to the weekly-summary layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type()) {
            "create_pdb_page" -> 2
            "pdbPage" -> 1
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<UserPageInfo> {
        return when (viewType) {
            1 -> PDBViewHolder(ItemUserActivityPdbPageBinding.inflate(layoutInflater, parent, false), this)
            2 -> CreatePDBViewHolder(ItemUserCreatePdbPageBinding.inflate(layoutInflater, parent, false), this)
            else -> ViewHolder(ItemUserWeeklyInfoBinding.inflate(layoutInflater, parent, false), this)
        }
    }

    /**
     * With containerWidth 1080px at density 3, more than three items give (1080 - 108) / 3 =
     * 324px. Three or fewer give (1080 - 48) / 3 = 344px. Neither falls below the 100dp floor of
     * 300px, which wins only on narrow containers.
     */
    fun sizeItemView(rootView: View) {
        val params = rootView.layoutParams as RecyclerView.LayoutParams
        params.width = (if (itemCount > 3) (containerWidth - 36.toPx(context)) / 3 else (containerWidth - 16.toPx(context)) / 3).coerceAtLeast(100.toPx(context))
        rootView.layoutParams = params
    }

    class ViewHolder(
        private val binding: ItemUserWeeklyInfoBinding,
        private val adapter: UserActivitiesAdapter
    ) : BaseViewHolder<UserPageInfo>(binding.root, adapter) {

        /**
         * Corner rounding and click binding run once per holder in init, not on every bind.
         */
        init {
            bindClickListener(binding.root)
            binding.ivSummaryMain.roundCorners(3)
            binding.ivSummarySecond.roundCorners(3)
            binding.ivSummaryThree.roundCorners(3)
        }

        override fun bind(data: UserPageInfo, position: Int) {
            adapter.sizeItemView(binding.root)
            binding.tvSummary.text = data.title(context)
            binding.tvCount.text = data.countInfo().toCountText()
            binding.tvCountDes.text = data.countDesc()
            // Cover URLs are placed in reverse, so the third URL fills the main image and the
            // first fills the last. A missing index yields null from getOrNull.
            adapter.placeholderRequest.load(data.coverUrls()?.getOrNull(2)).into(binding.ivSummaryMain)
            adapter.placeholderRequest.load(data.coverUrls()?.getOrNull(1)).into(binding.ivSummarySecond)
            adapter.placeholderRequest.load(data.coverUrls()?.getOrNull(0)).into(binding.ivSummaryThree)
        }
    }

    class CreatePDBViewHolder(
        private val binding: ItemUserCreatePdbPageBinding,
        private val adapter: UserActivitiesAdapter
    ) : BaseViewHolder<UserPageInfo>(binding.root, adapter) {

        init {
            bindClickListener(binding.root)
            binding.root.roundCorners(8)
        }

        /**
         * This card shows fixed content, so binding only resizes it.
         */
        override fun bind(data: UserPageInfo, position: Int) {
            adapter.sizeItemView(binding.root)
        }

    }

    class PDBViewHolder(
        private val binding: ItemUserActivityPdbPageBinding,
        private val adapter: UserActivitiesAdapter
    ) : BaseViewHolder<UserPageInfo>(binding.root, adapter) {

        /**
         * Built lazily on first bind and then kept for the holder's lifetime. It uses the green
         * colour resource as both thumbnail and error image.
         */
        private val glideRequestHolder = lazy {
            Glide.with(context).asDrawable().thumbnail(
                Glide.with(context).asDrawable().load(R.color.pbdgreen_02)
            ).error(R.color.pbdgreen_02)
        }

        private val glideRequest
            get() = glideRequestHolder.value

        init {
            bindClickListener(binding.root)
            binding.root.roundCorners(8)
        }

        override fun bind(data: UserPageInfo, position: Int) {
            adapter.sizeItemView(binding.root)
            glideRequest.load(data.coverUrls()?.getOrNull(0) ?: "")
                .transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(2.toPx(context))).into(binding.ivCover)
        }

    }
}
