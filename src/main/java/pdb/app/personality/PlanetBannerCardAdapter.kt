/*
 * Shows banner cards in a list. The adapter inflates one card layout per holder, and each holder
 * rounds its image corners and listens for taps on the whole card. Bind fills the image, title and
 * text from a BannerCard, and a tap routes to that card's link.
 */
package pdb.app.personality

import android.view.View
import android.view.ViewGroup
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.personality.databinding.ItemPlanetBannerCardBinding
import unnamed.BannerCard
import unnamed.setCornerRadius
import unnamed.updateText

class PlanetBannerCardAdapter : BaseAdapter<BannerCard>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<BannerCard> {
        val binding = ItemPlanetBannerCardBinding.inflate(inflater, parent, false)
        return CardHolder(binding, this)
    }

    class CardHolder(
        val binding: ItemPlanetBannerCardBinding,
        private val adapter: PlanetBannerCardAdapter,
    ) : BaseViewHolder<BannerCard>(binding.root, adapter) {

        init {

            binding.ivCardImg.setCornerRadius(6)
            // onItemClick looks the item up by the position it receives, so the link comes from
            // whichever item sits at that position when tapped.
            bindClickListener(binding.root)
        }

        override fun onItemClick(view: View, position: Int) {
            Router.tryRoute(adapter.getItem(position).link, true)
        }

        override fun bind(
            data: BannerCard,
            position: Int,
            payloads: MutableList<Any>
        ) {

            adapter.placeholderRequest
                .load(data.iconUrl)
                .into(binding.ivCardImg)
            binding.tvCardTitle.updateText(data.title)
            binding.tvCardContent.updateText(data.content)

        }
    }
}
