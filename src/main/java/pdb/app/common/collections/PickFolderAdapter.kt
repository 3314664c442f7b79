package pdb.app.common.collections

import android.view.ViewGroup
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.common.databinding.ItemPickCollectionFolderBinding
import unnamed.CollectionFolder
import unnamed.applyRoundCorners
import unnamed.setLinkText

class PickFolderAdapter : BaseAdapter<CollectionFolder>() {

    /**
     * Payload 0 tells the holder that only the saved flag changed.
     */
    fun toggleSaved(position: Int) {
        getItem(position).isSaved = !getItem(position).isSaved
        notifyItemChanged(position, 0)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CollectionFolder> {
        val binding = ItemPickCollectionFolderBinding.inflate(
            inflater,
            parent, false
        )
        return FolderViewHolder(binding, this)
    }

    private class FolderViewHolder(
        private val binding: ItemPickCollectionFolderBinding,
        adapter: PickFolderAdapter
    ) : BaseViewHolder<CollectionFolder>(binding.root, adapter) {
        /**
         * The listener and the 8-unit corner rounding are set once per holder, not on every bind.
         */
        init {
            bindClickListener(binding.containerLayout)
            applyRoundCorners(binding.containerLayout, 8)
        }

        override fun bindWithPayloads(
            data: CollectionFolder,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            binding.ivSaveIcon.setImageResource(if (data.isSaved) R.drawable.ic_saved else R.drawable.ic_save)
            // A saved-state-only update refreshes just the icon and leaves the name and descriptor
            // untouched.
            if (payloads?.firstOrNull() == 0) {
                return
            }
            binding.tvName.setText(data.name)
            binding.tvDesc.setLinkText(data.descriptor)
        }
    }

    companion object
}
