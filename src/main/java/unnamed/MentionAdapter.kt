package unnamed

import android.view.ViewGroup
import com.bumptech.glide.Glide
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.repo.databinding.ItemMentionUserGridBinding
import pdb.app.repo.user.UserProfile

/** The users offered while typing a mention: avatar and name, a tap picks one. */
class MentionAdapter : BaseAdapter<UserProfile>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<UserProfile> =
        Holder(ItemMentionUserGridBinding.inflate(layoutInflater), this)

    class Holder(val binding: ItemMentionUserGridBinding, adapter: MentionAdapter) :
        BaseViewHolder<UserProfile>(binding.root, adapter) {
        init {
            bindClickListener(binding.root)
        }

        override fun bindWithPayloads(item: UserProfile, clickPosition: Int, payloads: List<Any>) {
            binding.tvUsername.text = item.name()
            Glide.with(binding.ivCover).load(item.coverUrl()).circleCrop().into(binding.ivCover)
        }
    }
}
