/*
 * An adapter for a profile wall that mixes profile rows with native banner ads. getItemViewType
 * gives AdItem entries the ad type and every other item the profile type. onCreateViewHolder turns
 * the ad type into a NativeBannerADHolder wrapped in a padded FrameLayout, and any other type into
 * a ProfileHolder. ProfileHolder treats each non-ad item as a ProfileItem: it loads the cover into
 * a circular image, fills in the name and description, shows type values only when voting is
 * allowed, and opens the profile through Router when tapped.
 */
package pdb.app.personality

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import pdb.app.ads.NativeBannerADHolder
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.personality.databinding.ItemPersonalityProfileBinding
import pdb.app.repo.profile.ProfileItem
import unnamed.AdItem
import unnamed.ProfileWallItem
import unnamed.dp
import unnamed.clipToCircle as setRounded

class PersonalityProfileWallAdapter : BaseAdapter<ProfileWallItem>() {
    /**
     * The two constants must differ, because onCreateViewHolder treats every type other than
     * ITEM_VIEW_TYPE_AD as a profile row.
     */
    private val ITEM_VIEW_TYPE = Int.MAX_VALUE - 2
    private val ITEM_VIEW_TYPE_AD = Int.MAX_VALUE - 1

    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is AdItem -> ITEM_VIEW_TYPE_AD
            else -> ITEM_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ProfileWallItem> {
        if (viewType == ITEM_VIEW_TYPE_AD) {
            val holder =
                NativeBannerADHolder(FrameLayout(availableContext).apply {
                    // The padding is 12dp on the left and right and zero on the top and bottom,
                    // converted with availableContext.
                    setPadding(dp(12, availableContext), 0, dp(12, availableContext), 0)
                }, this, -2)
            with(holder) {
                setAdView(ProfileWallAdView(context))
            }
            return holder
        }
        val binding = ItemPersonalityProfileBinding.inflate(inflater, parent, false)
        return ProfileHolder(binding, this)
    }

    class ProfileHolder(val binding: ItemPersonalityProfileBinding, private val adapter: PersonalityProfileWallAdapter) : BaseViewHolder<ProfileWallItem>(
        binding.root,
        adapter
    ) {

        init {
            binding.ivCover.setRounded()
            bindClickListener(binding.root)
        }

        override fun onItemClick(view: View, position: Int) {
            // The cast requires every non-ad item to be a ProfileItem. Any other ProfileWallItem
            // subtype at this position would throw ClassCastException.
            val data = adapter.getItem(position) as ProfileItem
            Router.toProfile(data.id())
        }



        /**
         * The payloads are ignored, so every bind rewrites all fields of the row.
         */
        override fun bindWithPayloads(data: ProfileWallItem, position: Int, payloads: MutableList<Any>) {
            (data as ProfileItem).apply {
                // The circular placeholder drawable shows until the image from coverUrl has loaded
                // into ivCover.
                adapter.placeholderRequest.placeholder(R.drawable.bg_placeholder_circle)
                    .load(coverUrl())
                    .into(binding.ivCover)
                binding.tvName.text = title()

                // The visibility is set in both branches because holders are recycled. Without the
                // GONE branch, a row without voting could keep a reused holder's type values.
                if (allowVoting()) {
                    binding.layoutType.visibility = View.VISIBLE
                    binding.tvTypeValue.text = mbtiDisplay()
                    binding.tvType.text = xwxDisplay()
                } else {
                    binding.layoutType.visibility = View.GONE
                }

                binding.tvDesc.text = desc(context)
            }
        }
    }

}
