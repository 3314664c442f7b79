package pdb.app.profilebase

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.profilebase.databinding.ItemSubcategoryBinding
import pdb.app.repo.profile.Subcategory
import unnamed.corner
import unnamed.dpToPx

/**
 * itemWidth is in pixels, since dp-converted spacing is subtracted from it.
 */
class SubcategoriesAdapter(val itemWidth: Int) : BaseAdapter<Subcategory>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Subcategory> {
        val binding = ItemSubcategoryBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding, this)
    }

    class ViewHolder(
        val binding: ItemSubcategoryBinding,
        val ownerAdapter: SubcategoriesAdapter,
    ) : BaseViewHolder<Subcategory>(binding.root, ownerAdapter) {

        val spacing = 8.dpToPx(context)

        init {
            binding.root.bindClickListener()
            binding.cover.corner(-1)
            binding.root.corner(4)
        }

        override fun bindItem(data: Subcategory, position: Int) {
            // Width depends on the total item count. With itemWidth 1000 and spacing 24: one item
            // gets 1000, two get 488 each, and three or more get (1000 - 48) * 0.37606838 = 358.
            val itemWidth = when (ownerAdapter.itemCount) {
                1 -> ownerAdapter.itemWidth
                2 -> (ownerAdapter.itemWidth - spacing) / 2
                else -> (ownerAdapter.itemWidth - spacing * 2).times(0.37606838f).toInt()
            }
            // Existing params are updated in place, so a recycled view picks up the new width when
            // the item count changes.
            if (binding.root.layoutParams == null) {
                binding.root.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    marginEnd = spacing
                }
            } else {
                binding.root.layoutParams = (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
                    width = itemWidth
                    marginEnd = spacing
                }
            }

            ownerAdapter.placeholderRequest
                .load(data.image?.picURL)
                .into(binding.cover)
            binding.name.text = data.name
        }
    }
}
