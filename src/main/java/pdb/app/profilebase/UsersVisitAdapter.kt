/*
 * Shows a RecyclerView list of Visitor items through BaseAsyncAdapter, using DiffUtil to match
 * rows by user id and compare items by equality. Each ViewHolder binds the avatar, title,
 * personality text and recent post images, then either a visit-count and visit-time line or a
 * behaviour prompt. The adapter's revealMode flag is read by every holder on bind. Turning it on
 * blurs the cover and images, forces the follow label and turns off profile navigation.
 * applyFollowEvent changes a user's relation state in place and notifies the row with payload 1,
 * so the bind refreshes only the chat/follow button.
 */
package pdb.app.profilebase

import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import androidx.core.text.inSpans
import androidx.core.util.Pools
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import pdb.app.base.R.color
import pdb.app.base.R.drawable
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAsyncAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.blur.FastBlurEffect
import pdb.app.common.UserContext
import pdb.app.profilebase.databinding.ItemUserVisitBinding
import pdb.app.repo.user.Visitor
import unnamed.FollowEvent
import unnamed.IconSize
import unnamed.IconSpan
import unnamed.TimeFormatter
import unnamed.applyText
import unnamed.applyVisibility
import unnamed.dp
import unnamed.formatCount
import unnamed.getColorCompat
import unnamed.hasVoice
import unnamed.hide
import unnamed.isOnline
import unnamed.resetStyle
import unnamed.withAlpha

/**
 * clickable controls profile navigation, avatarSize (when not null) replaces the avatar's layout
 * width and height, showBlockStatus decides whether block status reaches the chat button, and
 * showOnline decides whether the online dot is touched at all.
 */
class UsersVisitAdapter(val clickable: Boolean = true, val avatarSize: Int? = null, private val showBlockStatus: Boolean = true, private val showOnline: Boolean = false): BaseAsyncAdapter<Visitor>(object: DiffUtil.ItemCallback<Visitor>() {
    override fun areItemsTheSame(oldItem: Visitor, newItem: Visitor): Boolean =
        oldItem.user.id == newItem.user.id

    /**
     * Uses Visitor equality, so a change in any compared field causes a rebind.
     */
    override fun areContentsTheSame(oldItem: Visitor, newItem: Visitor): Boolean =
        oldItem == newItem
}) {
    companion object

    // All holders share this pool of up to 10 image views. bindImages takes views from it and
    // returns removed ones, and SimplePool.acquire returns null when the pool is empty.
    private val imagePool = Pools.SimplePool<PDBImageView>(10)
    // Built once on first use and reused for every row's post images, so they all get the common
    // placeholder colour.
    val placeholder by lazy {
        Glide.with(availableContext).asDrawable().placeholder(color.common_placeholder_color)
    }

    // Rebinds everything, and only on a real change with a non-empty list, because every row's
    // title mode, blur, cover view and follow label depend on this flag.
    var revealMode = false
        set(value) {
            if (field != value) {
                field = value
                if (itemCount > 0) {
                    notifyDataSetChanged()
                }
            }
        }

    // The reported position may be stale after list changes, so the user id there is checked
    // first. On a mismatch, only visibleRange is searched. For example, an event for user 42 at
    // position 3, where row 3 now holds user 17, finds 42 at position 5 and updates and notifies
    // row 5. Off-screen rows are left unchanged.
    fun applyFollowEvent(followEvent: FollowEvent) {
        if (getItemOrNull(followEvent.position)?.user?.id == followEvent.userId) {
            getItemOrNull(followEvent.position)?.user?.updateRelationState(
                followEvent.followState,
                null
            )
            // Payload 1 makes bindWithPayloads stop after the follow button update.
            notifyItemChanged(followEvent.position, 1)
        } else {
            visibleRange.find {
                getItemOrNull(it)?.user?.id == followEvent.userId
            }?.also { position ->
                getItemOrNull(position)?.user?.updateRelationState(
                    followEvent.followState,
                    null
                )
                notifyItemChanged(position, 1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Visitor> {
        return ViewHolder(ItemUserVisitBinding.inflate(layoutInflater, parent, false), this)
    }

    class ViewHolder(val binding: ItemUserVisitBinding, val adapter: UsersVisitAdapter): BaseViewHolder<Visitor>(binding.root, adapter) {
        /**
         * Belongs to this holder and uses a gray placeholder, which the avatar load below replaces
         * with the default avatar drawable.
         */
        private val grayRequest by lazy {
            Glide.with(binding.root).asDrawable().placeholder(color.gray_03)
        }

        /**
         * Runs once per holder: both blur views get their effect and sample size and start hidden.
         * Only the root and chat views get click listeners, and an avatarSize override is applied
         * here, not on each bind.
         */
        init {
            binding.coverBlur.setVisualEffect(FastBlurEffect())
            binding.imagesBlur.setVisualEffect(FastBlurEffect())
            binding.coverBlur.setSampleSize(6.0f)
            binding.imagesBlur.setSampleSize(2.0f)
            binding.tvCoverView.hide()
            // INVISIBLE, so the view keeps its space in the layout.
            binding.imagesBlur.applyVisibility(View.INVISIBLE)
            binding.coverBlur.hide()
            bindClickListener(binding.root)
            bindClickListener(binding.ivChat)
            adapter.avatarSize?.also {
                binding.ivCover.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = it
                    height = it
                }
            }
        }

        /**
         * Only the view with id layoutItemUser opens the profile, and only when the adapter is
         * clickable and not in reveal mode.
         */
        override fun onItemClick(view: View, position: Int) {
            if (view.id == R.id.layoutItemUser && adapter.clickable && !adapter.revealMode) {
                val user = adapter.getItem(position)
                Router.toUser(user.user.id)
            }
        }

        override fun bindWithPayloads(
            data: Visitor,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            val user = data.user
            // Runs before the payload check, so payload-only updates still refresh it. Reveal mode
            // forces the label "following". The block argument is "enemies" for the current user
            // or when showBlockStatus is off.
            binding.ivChat.updateFollowState(
                if (adapter.revealMode) "following" else user.followStatus(),
                if (adapter.showBlockStatus && !UserContext.isCurrentUser(user.id)) user.blockStatus() else "enemies"
            )

            // A payload of 1 only refreshes the follow state
            if (payloads?.firstOrNull() == 1) {
                return
            }
            binding.tvTitle.setInRevealMode(adapter.revealMode)
            binding.tvCoverView.isVisible = adapter.revealMode
            binding.tvMBTI.textView.resetStyle()
            // The compatibility type is passed only when the relation is marked shown, and its
            // link is dropped in reveal mode.
            binding.tvMBTI.setPronounText(user.compatibilityRelation()?.type?.takeIf { user.compatibilityRelation()?.shown == true }, user.compatibilityRelation()?.link?.takeUnless { adapter.revealMode })
            // Looks for the "Four Letter" system case-insensitively and passes an empty string
            // when none is found.
            binding.tvMBTI.setTextEmptyGone(user.personalities?.find { it.system.equals("Four Letter", true) }?.personality ?: "")
            binding.coverBlur.isVisible = adapter.revealMode
            binding.imagesBlur.isVisible = adapter.revealMode
            grayRequest
                .load(user.coverUrl())
                .placeholder(drawable.ic_default_avatar)
                .into(binding.ivCover.cover)
            binding.ivCover.hasVoice = user.hasVoice()
            binding.tvTitle.setUser(user)
            if (adapter.showOnline) {
                // Set only when showOnline is true. Otherwise viewOnline keeps whatever state the
                // layout gives it.
                binding.viewOnline.isVisible = data.user.isOnline()
            }
            // Image views come from the shared pool, and removed views go back only when they are
            // PDBImageView instances.
            binding.imagesContainer.bindImages(user.latestPostImages(), adapter.placeholder, { adapter.imagePool.acquire() }, {
                (it as? PDBImageView)?.also(adapter.imagePool::release)
            })

            val behaviour = data.user.behaviour()
            // With no prompt, tvDesc shows a footprint icon, the visit count (null counts as 0), a
            // clock icon and the formatted visit date (null becomes 0L). Each icon span covers a
            // single space character.
            if (behaviour?.prompt.isNullOrEmpty()) {
                binding.tvDesc.apply {
                    text = SpannedString(PBDTextView.RangeSafeSpannable {}
                        .apply {
                            inSpans(
                                IconSpan(
                                    this@ViewHolder.context,
                                    drawable.ic_foot_script,
                                    IconSize(12.dp, 12.dp),
                                    this@ViewHolder.context.getColorCompat(color.gray_04)
                                )
                            ) {
                                append(" ")
                            }
                            append(" ")
                            append((data.visitTimes ?: 0L).formatCount())
                            append("   ")
                            inSpans(
                                IconSpan(
                                    this@ViewHolder.context,
                                    drawable.ic_clock,
                                    tint = this@ViewHolder.context.getColorCompat(color.gray_04)
                                )
                            ) {
                                append(" ")
                            }
                            append(" ")
                            append(TimeFormatter.INSTANCE.formatSmartDateTime(data.visitDate ?: 0L))
                        })
                    // Clears background, colour and left padding that a recycled holder may still
                    // carry from the common-prompt styling below.
                    background = null
                    setTextColor(this@ViewHolder.context.getColorCompat(color.gray_04))
                    setPadding(
                        0,
                        paddingTop,
                        paddingRight,
                        paddingBottom
                    )
                }
            } else binding.tvDesc.apply {
                applyText(behaviour?.prompt)
                // Common behaviours get a green background at 5% alpha, green text and a 4dp left
                // inset, and other prompts reset to the plain gray style.
                if (data.user.behaviour()?.isCommon == true) {
                    setBackgroundColor(this@ViewHolder.context.getColorCompat(color.pbdgreen_04).withAlpha(0.05f))
                    setTextColor(this@ViewHolder.context.getColorCompat(color.pbdgreen_05))
                    setPadding(
                        4.dp,
                        paddingTop,
                        paddingRight,
                        paddingBottom
                    )
                } else {
                    background = null
                    setTextColor(this@ViewHolder.context.getColorCompat(color.gray_04))
                    setPadding(
                        0,
                        paddingTop,
                        paddingRight,
                        paddingBottom
                    )
                }
            }
        }
    }
}
