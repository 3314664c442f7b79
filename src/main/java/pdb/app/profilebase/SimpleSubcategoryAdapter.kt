/*
 * Shows SubcategoryCard items as bare cover images, 100 by 150 dp with a 12dp gap after each,
 * built without a layout file. The PDBImageView itself is the holder's root and is registered for
 * clicks. bind only loads the cover through the adapter's shared placeholderRequest, and a click
 * routes to the subcategory by the item's id.
 */
package pdb.app.profilebase

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.ui.PDBImageView
import unnamed.SubcategoryCard
import unnamed.corner
import unnamed.dp

class SimpleSubcategoryAdapter : BaseAdapter<SubcategoryCard>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SubcategoryCard> {
        val view = PDBImageView(availableContext).apply {
            corner(6)
            // CENTER_CROP fills the fixed 100x150dp box and crops any overflow, so covers of any
            // aspect ratio produce the same tile size.
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        view.layoutParams = RecyclerView.LayoutParams(
            100.dp(), 150.dp()
        ).apply {
            marginEnd = 12.dp()
        }
        return ViewHolder(view, this)
    }

    class ViewHolder(
        val coverView: ImageView,
        val ownerAdapter: SimpleSubcategoryAdapter,
    ) : BaseViewHolder<SubcategoryCard>(coverView, ownerAdapter) {

        init {
            bindClickListener(coverView)
        }

        override fun onItemClick(view: View, position: Int) {
            Router.toSubcategory(ownerAdapter.getItem(position).id())
        }

        /**
         * The image is the holder's only content, so a recycled view needs nothing but a new load.
         */
        override fun bind(data: SubcategoryCard, position: Int, payloads: MutableList<Any>) {
            ownerAdapter.placeholderRequest
                .load(data.coverUrl())
                .into(coverView)
        }
    }
}
