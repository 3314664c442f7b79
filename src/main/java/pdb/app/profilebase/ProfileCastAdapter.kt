package pdb.app.profilebase

import android.view.View
import android.view.ViewGroup
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.profilebase.databinding.ItemProfileCastBinding
import pdb.app.repo.profile.ProfileCast
import unnamed.corner
import unnamed.mapMbti

class ProfileCastAdapter : BaseAdapter<ProfileCast>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ProfileCast> {
        val binding = ItemProfileCastBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding, this)
    }

    class ViewHolder(
        val binding: ItemProfileCastBinding,
        val ownerAdapter: ProfileCastAdapter,
    ) : BaseViewHolder<ProfileCast>(binding.root, ownerAdapter) {

        init {
            binding.bg.corner(16)
            binding.ivProfileCover.bindClickListener()
            binding.ivCastCover.bindClickListener()
        }

        override fun onItemClick(view: View, position: Int) {
            when (view.id) {
                R.id.ivProfileCover -> Router.toProfile(ownerAdapter.getItem(position).characterProfile.id)
                // castProfile may be null; the elvis return then skips navigation, so tapping an
                // empty cast cover does nothing.
                R.id.ivCastCover -> Router.toProfile(ownerAdapter.getItem(position).castProfile?.id ?: return)
            }
        }

        override fun bind(data: ProfileCast, position: Int, payloads: MutableList<Any>) {
            ownerAdapter.placeholderRequest
                .load(data.characterProfile.coverUrl())
                .into(binding.ivProfileCover)
            // The cast URL is null when castProfile is null. Only this load sets the default-cover
            // error drawable.
            ownerAdapter.placeholderRequest
                .load(data.castProfile?.coverUrl())
                .error(pdb.app.base.R.drawable.img_default_profile_cover)
                .into(binding.ivCastCover)

            binding.tvProfileName.text = data.characterProfile.title()
            binding.tvProfileMbti.text = data.characterProfile.mbti().mapMbti { "XXXX" }

            // A null castProfile sets null text, which clears any name left from a recycled row.
            binding.tvCastName.text = data.castProfile?.title()
            // The parentheses make mapMbti run on the nullable result, so a missing cast profile
            // still goes through the "XXXX" fallback.
            binding.tvCastMbti.text = (data.castProfile?.mbti()).mapMbti { "XXXX" }
        }
    }
}
