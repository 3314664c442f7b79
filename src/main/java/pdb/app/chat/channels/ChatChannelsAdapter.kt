/*
 * Shows the chat channel list in a RecyclerView, with channel rows, message rows, a
 * message-request entry, section titles, a footer and an empty state, each chosen by the item's
 * sortOrder. A DiffUtil callback matches items by key. For channel rows it also produces a
 * ChannelChanges payload, so ChannelViewHolder redraws only the parts that changed. Channel and
 * message rows sit in swipe-reveal layouts. The adapter keeps the keys of open rows and a weak
 * reference to the open layout, so opening one row closes the previous one and a recycled holder
 * shuts a panel opened for another item. Clicks reach each holder's onItemClick, which opens a
 * chat through ChatManager or toggles local mute.
 */
package pdb.app.chat.channels

import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.collection.ArraySet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import pdb.app.base.R.color
import pdb.app.base.ui.BaseActivity
import pdb.app.base.ui.BaseAsyncAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.EmptyView
import pdb.app.base.wigets.ErrorRetryView
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.RouterURLSpan
import pdb.app.base.wigets.SwipeRevealLayout
import pdb.app.blur.FastBlurEffect
import pdb.app.chat.R.drawable
import pdb.app.chat.R.id
import pdb.app.chat.databinding.ItemChatMessageChannelBinding
import pdb.app.chat.databinding.ItemChatStartMessageRequestBinding
import pdb.app.common.UserContext
import pdb.app.common.track.Track
import pdb.app.common.web.PDBHybirdActivity
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.ChatUser
import pdb.app.network.bean.Image
import pdb.app.wording.R.string
import unnamed.ChatManager
import unnamed.FontColorSpan
import unnamed.IconSpan
import unnamed.NotificationPermissions
import unnamed.TimeFormatter
import unnamed.ColorUtils
import unnamed.createWeightedTypeface
import unnamed.dp
import unnamed.dpToPx
import unnamed.getActivity
import unnamed.getColorCompat
import unnamed.groupChatId
import unnamed.isLivestreamWithGroup
import unnamed.setHardwareLayer
import unnamed.setTextOrHide
import unnamed.withAlpha

class ChatChannelsAdapter : BaseAsyncAdapter<ChatListItem>(
    object : DiffUtil.ItemCallback<ChatListItem>() {
        /**
         * Identity is the item's key alone, so a row keeps its position and holder when its
         * content changes but its key stays the same.
         */
        override fun areItemsTheSame(
            oldItem: ChatListItem,
            newItem: ChatListItem
        ): Boolean =
            oldItem.key == newItem.key

        /**
         * Decides whether a same-key item needs a rebind. Channel rows ask ChannelDiffer, request
         * rows compare only their unread count, and every other kind falls back to equals().
         */
        override fun areContentsTheSame(
            oldItem: ChatListItem,
            newItem: ChatListItem
        ): Boolean {
            // Items of different subclasses are never treated as equal, so the casts in the
            // branches below only ever see matching types.
            if (oldItem.javaClass != newItem.javaClass) return false
            return when {
                oldItem is ChatListItem.ChannelItem -> {
                    // The row counts as unchanged only when ChannelDiffer reports no changed
                    // field. getChangePayload reruns the same diff to build the partial-update
                    // payload.
                    !ChannelDiffer.diff(oldItem, newItem as ChatListItem.ChannelItem).hasChanges
                }

                // A request row redraws only when its unread count differs; any other change to
                // the request item is ignored here.
                oldItem is ChatListItem.RequestItem -> {
                    (newItem as? ChatListItem.RequestItem)?.let { newRequest ->
                        oldItem.unreadCount == newRequest.unreadCount
                    } ?: false
                }

                else -> oldItem == newItem
            }
        }

        /**
         * Only channel rows get a payload; here it is the ChannelChanges built by ChannelDiffer.
         * Every other kind returns null, so its holder receives no typed payload and rebinds every
         * field.
         */
        override fun getChangePayload(
            oldItem: ChatListItem,
            newItem: ChatListItem
        ): Any? {
            return if (oldItem is ChatListItem.ChannelItem) {
                ChannelDiffer.diff(oldItem, newItem as ChatListItem.ChannelItem)
            } else {
                null
            }
        }
    }
) {
    // Keys of rows whose swipe panel is open, added in onOpened and removed in onClosed or after a
    // swipe action. Binding checks it to close any recycled layout that is open but belongs to a
    // key not listed here.
    private val swipedItemIds: ArraySet<String> = ArraySet()
    // The one swipe layout currently open. Opening another row closes this one first. It is held
    // weakly so a detached or recycled view is not kept alive by the adapter.
    private var openSwipeLayout: WeakReference<SwipeRevealLayout?>? = null

    // sortOrder doubles as the view type. onCreateViewHolder accepts only 0, 1 and Int.MAX_VALUE
    // down to Int.MAX_VALUE - 3, so any other sortOrder makes creation throw.
    override fun getItemViewType(position: Int): Int {
        return getItem(position).sortOrder
    }

    // view types are the items' sortOrder values
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ChatListItem> {
        // Channel rows (0) and message rows (1) inflate the same layout but get different holders.
        // The special entries use the top of the Int range, presumably so they sort after ordinary
        // rows.
        return when (viewType) {
            0 -> {
                val binding = ItemChatMessageChannelBinding
                    .inflate(inflater, parent, false)
                ChannelViewHolder(binding, this)
            }

            Int.MAX_VALUE -> {
                val binding = ItemChatStartMessageRequestBinding
                    .inflate(inflater, parent, false)
                RequestViewHolder(binding, this)
            }

            Int.MAX_VALUE - 1 -> {
                val textViewHeader = PBDTextView(availableContext)
                TitleViewHolder(textViewHeader, this)
            }

            Int.MAX_VALUE - 2 -> {
                val textView = PBDTextView(availableContext)
                FooterViewHolder(textView, this)
            }

            Int.MAX_VALUE - 3 -> EmptyViewHolder(
                EmptyView(availableContext),
                this
            )

            1 -> {
                val binding = ItemChatMessageChannelBinding
                    .inflate(inflater, parent, false)
                MessageViewHolder(binding, this)
            }

            else -> {
                // Fails fast when an item carries a sortOrder with no matching holder.
                throw RuntimeException("unsupported view type for chat channel")
            }
        }
    }

    // Gives each position its item's key. Swipe bookkeeping and the DiffUtil identity check both
    // rely on this same key.
    override fun getItemKey(position: Int): String = getItem(position).key

    // Empty-state row that adds a button to the EmptyView. The button asks for notification
    // permission or opens the bubble page. Its bind adds nothing to the base holder.
    class EmptyViewHolder(
        val emptyChannelView: EmptyView,
        adapter: ChatChannelsAdapter
    ) : BaseViewHolder<ChatListItem>(emptyChannelView, adapter) {
        private val adapter = adapter

        override fun bindWithPayloads(
            data: ChatListItem,
            position: Int,
            payloads: List<Any>?
        ) {
            super.bindWithPayloads(data, position, payloads)
        }

        init {
            // Only the top padding changes, to 32dp; the left, right and bottom padding stay as
            // they were.
            emptyChannelView.setPadding(
                emptyChannelView.paddingLeft,
                dpToPx(32, context),
                emptyChannelView.paddingRight,
                emptyChannelView.paddingBottom
            )
            emptyChannelView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val button = ErrorRetryView.createRetryButton(context).apply {
                setText(string.chat_channel_empty_hint)
                isAllCaps = false
                // The click does nothing unless the host activity is a BaseActivity with a
                // notification permission launcher.
                setOnClickListener { view ->
                    val text = context.getString(string.open_notification_by_bubbling)
                    val launcher = (context.getActivity() as? BaseActivity)?.notificationPermissionLauncher
                        ?: return@setOnClickListener
                    // When requestOrBubble returns true the click ends there. Only when it returns
                    // false does the bubble page open and the click get logged.
                    if (NotificationPermissions.requestOrBubble(view.context, text, launcher, true)) {
                        return@setOnClickListener
                    }
                    PDBHybirdActivity.openBubble(context)
                    Track.logHelloFriendsClick()
                }
            }
            // The button sits inside the EmptyView with 16dp above and 32dp below.
            emptyChannelView.addView(
                button,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dpToPx(16, context)
                    bottomMargin = dpToPx(32, context)
                }
            )
        }
    }

    // Footer text row. When the footer allows it, the row adds a tappable "expired" link, an arrow
    // icon and an optional unread dot.
    class FooterViewHolder(
        val textView: PBDTextView,
        adapter: ChatChannelsAdapter
    ) : BaseViewHolder<ChatListItem>(textView, adapter) {
        private val adapter = adapter

        override fun bindWithPayloads(
            data: ChatListItem,
            position: Int,
            payloads: List<Any>?
        ) {
            super.bindWithPayloads(data, position, payloads)
            // The cast assumes view type Int.MAX_VALUE - 2 is only ever produced by FooterItem.
            val footer: ChatListItem.FooterItem = data as ChatListItem.FooterItem
            // Builds footer text, a space, the bold green expired label, an arrow and, when there
            // are unread items, a space and a dot. For example, a 10-character footer text puts
            // the label at index 11.
            if (footer.canGoToExpired) {
                val spanBuilder = PBDTextView.RangeSafeSpannable {}
                spanBuilder.append(footer.text)
                spanBuilder.append(" ")
                // Weight 600 keeps the current typeface's italic flag, so the link matches the
                // surrounding style apart from being bolder.
                val boldTypeface =
                    textView.typeface.createWeightedTypeface(
                        600,
                        textView.typeface.isItalic
                    )
                val greenColor = context.getColorCompat(color.pbdgreen_04)
                // Both spans cover the same range, the expired label, so that word is styled and
                // clickable together.
                val fontColorSpan = arrayOf(
                    FontColorSpan(
                        boldTypeface,
                        greenColor
                    ),
                    RouterURLSpan(
                        "",
                        { _ ->
                            clickPosition?.let { clickPosition ->
                                adapter.itemViewProvider?.run {
                                    onItemClick(adapter, textView, clickPosition)
                                }
                            }
                        },
                        false
                    )
                )
                // start is taken before appending, so the spans cover exactly the appended label.
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and
                // text appended at the end does not.
                var start = spanBuilder.length
                spanBuilder.append(context.getString(string.expired))
                fontColorSpan.forEach { span ->
                    spanBuilder.setSpan(span, start, spanBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // mutate() keeps the green tint and 16dp bounds from affecting other users of the
                // same drawable.
                val icon = ResourcesCompat.getDrawable(
                    context.resources,
                    pdb.app.base.R.drawable.ic_arrow_16,
                    null
                )?.mutate()?.apply {
                    setTint(context.getColorCompat(color.pbdgreen_04))
                    setBounds(0, 0, dp(16), dp(16))
                }
                val iconSpan = IconSpan(
                    context,
                    pdb.app.base.R.drawable.ic_arrow_16,
                    drawable = icon
                )
                // The arrow icon span replaces one appended space character, so each icon takes
                // exactly one character of the text.
                start = spanBuilder.length
                spanBuilder.append(" ")
                spanBuilder.setSpan(iconSpan, start, spanBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // With a positive unread count, a plain space separates the arrow from an 8dp
                // unread dot, which is drawn over a second space character.
                if (footer.unreadCount > 0) {
                    spanBuilder.append(" ")
                    val unreadDot = ResourcesCompat.getDrawable(
                        context.resources,
                        pdb.app.base.R.drawable.unread_dot,
                        null
                    )?.mutate()?.apply {
                        setBounds(0, 0, dp(8), dp(8))
                    }
                    val iconSpan = IconSpan(context, pdb.app.base.R.drawable.unread_dot, drawable = unreadDot)
                    start = spanBuilder.length
                    spanBuilder.append(" ")
                    spanBuilder.setSpan(iconSpan, start, spanBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // The builder is copied into an immutable SpannedString before it is set on the
                // view.
                textView.text = SpannedString(spanBuilder)
            } else {
                // Without the expired link the footer shows plain text with no spans or icons.
                textView.text = footer.text
            }
        }

        init {
            textView.apply {
                textSize = 12f
                // Link navigation must be on for the clickable label span to receive taps.
                enableLinkNavigation()
                setTextColor(context.getColorCompat(color.gray_05))
                gravity = Gravity.CENTER
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(
                    dpToPx(48, context),
                    dpToPx(48, context),
                    dp(48),
                    dpToPx(48, context)
                )
            }
        }
    }

    // Section header row: 12sp gray text with 12dp left and 8dp vertical padding. Its bind only
    // sets the title text.
    class TitleViewHolder(
        val textView: PBDTextView,
        adapter: ChatChannelsAdapter
    ) : BaseViewHolder<ChatListItem>(
        textView,
        adapter
    ) {
        private val adapter = adapter

        override fun bindWithPayloads(
            data: ChatListItem,
            position: Int,
            payloads: List<Any>?
        ) {
            super.bindWithPayloads(data, position, payloads)
            val header: ChatListItem.TitleItem = data as ChatListItem.TitleItem
            textView.text = header.text
        }

        init {
            textView.apply {
                this.setTextSize(12f)
                setTextColor(context.getColorCompat(color.gray_03))
                val horizontal = dpToPx(12, context)
                val top = dpToPx(8, context)
                val bottom = dpToPx(8, context)
                // The right padding keeps the view's existing value; only the left, top and bottom
                // paddings are set.
                setPadding(horizontal, top, paddingRight, bottom)
            }
        }
    }

    // Entry row for message requests. Its badge is in dot mode and its whole root is clickable.
    class RequestViewHolder(
        val binding: ItemChatStartMessageRequestBinding,
        adapter: ChatChannelsAdapter
    ) : BaseViewHolder<ChatListItem>(
        binding.root,
        adapter
    ) {
        private val adapter = adapter

        override fun bindWithPayloads(
            data: ChatListItem,
            position: Int,
            payloads: List<Any>?
        ) {
            super.bindWithPayloads(data, position, payloads)
            val request: ChatListItem.RequestItem = data as ChatListItem.RequestItem
            // A count of zero or less passes null, so setTextOrHide receives no text and the badge
            // is hidden; a count of 3 passes "3".
            binding.tvBadge.setTextOrHide(request.unreadCount.takeIf { it > 0 }?.toString())
        }

        init {
            bindClickListener(binding.root)
            binding.tvBadge.setDotMode(true)
        }
    }

    // Row for a single message. It shares the channel row's layout, but its swipe panel is locked.
    // Its bind is gated by MessageChanges flags.
    class MessageViewHolder(
        val binding: ItemChatMessageChannelBinding,
        adapter: ChatChannelsAdapter
    ) : BaseViewHolder<ChatListItem>(
        binding.root,
        adapter
    ) {
        private val adapter = adapter

        override fun bindWithPayloads(
            data: ChatListItem,
            position: Int,
            payloads: List<Any>?
        ) {
            super.bindWithPayloads(data, position, payloads)
            val message: ChatListItem.MessageItem = data as ChatListItem.MessageItem
            // Only MessageChanges payloads are kept. With no payload, or none of that type, the
            // list becomes [all()], which forces a full bind.
            val rawDiff: List<MessageChanges> = payloads?.mapNotNull { payload: Any? ->
                payload as? MessageChanges
            }.orEmpty().ifEmpty { listOf(MessageChanges.all()) }
            // The payloads are combined by merge, starting from none(). A full bind is therefore
            // none().merge(all()).
            val changes: MessageChanges = rawDiff.fold(MessageChanges.none()) { acc, differ -> acc.merge(differ) }
            // A recycled holder may still show a panel that was opened for another row. If this
            // key is not recorded as open, the panel is closed at once without animation.
            if (!adapter.swipedItemIds.contains(adapter.getItemKey(position)) && binding.root.isOpened) {
                binding.root.close(false)
            }
            binding.apply {
                // Online state is applied on every bind, whatever the payload says.
                viewOnline.visibility = (if (message.isOnline)
                    View.VISIBLE else View.GONE)
                if (changes.isUnreadChanged) {
                    binding.tvBadge.setCount(message.unreadCount)
                }
                if (changes.isMuteChanged) {
                    // A muted channel turns the badge into a dot. The swipe button shows the
                    // opposite action, unmute when muted, and the name gets a small mute icon that
                    // is cleared otherwise.
                    binding.tvBadge.setDotMode(message.isChannelMuted)
                    if (message.isChannelMuted) {
                        tvMuteState.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            drawable.ic_unmute,
                            0,
                            0
                        )
                        tvMuteState.setText(string.chat_channel_unmute)
                    } else {
                        tvMuteState.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            drawable.ic_muet_24,
                            0,
                            0
                        )
                        tvMuteState.setText(string.chat_channel_mute)
                    }
                    if (message.isChannelMuted) {
                        binding.tvName.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable.ic_mute_12, 0)
                    } else {
                        ColorUtils.clearCompoundDrawables(binding.tvName.textView)
                    }
                }
                if (changes.isAvatarChanged) {
                    // The avatar is center-cropped with the default avatar as placeholder; the
                    // channel row below skips centerCrop.
                    adapter.placeholderRequest.centerCrop()
                        .placeholder(pdb.app.base.R.drawable.ic_default_avatar)
                        .load(message.coverUrl)
                        .into(binding.ivCover)
                }
                if (changes.isNameChanged) {
                    tvName.updateRoleBadges(message.badges)
                    tvName.setMBTI(message.mbti)
                    tvName.textView.text = message.displayName
                    tvName.refreshTextColor()
                }
                if (changes.isMessageChanged) {
                    tvMessageContent.setTextOrHide(message.previewText)
                }
                if (changes.isTimeChanged) {
                    // A null createdAtTime clears the timestamp text instead of leaving the old
                    // value.
                    tvTimestamp.text = message.createdAtTime?.let { time ->
                        TimeFormatter.INSTANCE.formatTimeAgo(context, time, TimeFormatter.TimeType.NORMAL)
                    }
                }
            }
        }

        /**
         * Only taps on channelLayout act; taps on the bound mute and leave buttons fall through
         * the when with no effect.
         */
        override fun onItemClick(view: View, position: Int) {
            val item = adapter.getItem(position) as ChatListItem.MessageItem
            when (view.id) {
                id.channelLayout -> {
                    val user = item.message.user
                    // A null lastActive is passed as 0L.
                    val chatUser = ChatUser(
                        user.id,
                        Image(user.image),
                        user.lastActive?.time ?: 0L,
                        user.name
                    )
                    // The user goes into the intent only when it is not the signed-in user; for
                    // your own message the chat opens with a null user.
                    ChatManager.openChat(
                        ChatIntentData(
                            if (!UserContext.isCurrentUser(user.id)) chatUser else null,
                            item.channel.type,
                            item.channel.id,
                            null
                        )
                    )
                }
            }
        }

        init {
            // Hardware layers are set on the cover image, the cover text and the cover blur view.
            binding.ivCover.setHardwareLayer()
            binding.tvCoverView.setHardwareLayer()
            // The cover blur and the content blur use different sample sizes, 4 and 3, and each
            // gets its own FastBlurEffect instance.
            binding.viewCoverBlur.setSampleSize(4f)
            binding.viewContentBlur.setSampleSize(3f)
            binding.viewCoverBlur.setHardwareLayer()
            binding.viewCoverBlur.setVisualEffect(FastBlurEffect())
            binding.viewContentBlur.setVisualEffect(FastBlurEffect())
            bindClickListener(binding.channelLayout)
            bindClickListener(binding.tvMute)
            bindClickListener(binding.tvLeave)
            binding.tvBadge.updateStyle(
                context.getColorCompat(color.sematic_notification),
                context.getColorCompat(color.white),
                context.getColorCompat(color.content_bg)
            )
            // Drag is locked, so message rows cannot be swiped open by the user, even though the
            // swipe listener is still attached.
            binding.root.setLockDrag(true)
            binding.root.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
                // Uses clickPosition to find the key, so nothing is removed while the holder has
                // no known position.
                override fun onClosed(view: SwipeRevealLayout?) {
                    clickPosition?.let { position ->
                        adapter.swipedItemIds.remove(adapter.getItemKey(position))
                    }
                }

                override fun onSwiping(view: SwipeRevealLayout?, dx: Float) {
                }

                // At most one row stays open: a different open layout is closed with animation
                // before this one is recorded, and then this row's key is stored.
                override fun onOpened(view: SwipeRevealLayout?) {
                    if (adapter.openSwipeLayout?.get() != view) {
                        adapter.openSwipeLayout?.get()?.close(true)
                    }
                    adapter.openSwipeLayout = WeakReference(view)
                    clickPosition?.let { position ->
                        adapter.swipedItemIds.add(adapter.getItemKey(position))
                    }
                }
            })
        }
    }

    // Full channel row. It handles blur, mute, highlight, expiry and swipe actions, and redraws
    // only the parts flagged by ChannelChanges.
    class ChannelViewHolder(
        val binding: ItemChatMessageChannelBinding,
        adapter: ChatChannelsAdapter
    ) : BaseViewHolder<ChatListItem>(
        binding.root,
        adapter
    ) {
        private val adapter: ChatChannelsAdapter = adapter

        override fun bindWithPayloads(
            data: ChatListItem,
            position: Int,
            payloads: List<Any>?
        ) {
            super.bindWithPayloads(data, position, payloads)
            val channelItem: ChatListItem.ChannelItem = data as ChatListItem.ChannelItem
            // Payloads other than ChannelChanges are dropped. If none remain, all() is used, so
            // the first bind and payload-free rebinds update every field.
            val rawDiff: List<ChannelChanges> =
                payloads?.mapNotNull { payload ->
                    payload as? ChannelChanges
                }.orEmpty().ifEmpty {
                    listOf(ChannelChanges.all())
                }
            val changes: ChannelChanges = rawDiff.fold(ChannelChanges.none()) { acc, differ ->
                acc.merge(differ)
            }
            // Closes a panel left open by the holder's previous item. Keys recorded in
            // swipedItemIds keep their panel open across rebinds.
            if (!adapter.swipedItemIds.contains(adapter.getItemKey(position)) && binding.root.isOpened) {
                binding.root.close(false)
            }
            binding.apply {
                // Blur, group label and online flags are set on every bind, outside the change
                // gating, so they always match the current item.
                viewCoverBlur.isVisible = channelItem.isBlur
                tvCoverView.isVisible = channelItem.isBlur
                viewContentBlur.isVisible = channelItem.isBlur
                ivGroupLabel.isVisible = (channelItem.channel.isLivestreamWithGroup())
                viewOnline.isVisible = (channelItem.isOnline)
                if (changes.isUnreadChanged) {
                    tvBadge.setCount(channelItem.unreadCount)
                }
                if (changes.isMuteChanged) {
                    // The badge is a dot for muted channels and also for livestream group
                    // channels, whatever their mute state.
                    binding.tvBadge.setDotMode(channelItem.isMuted || channelItem.channel.isLivestreamWithGroup())
                    // The swipe button shows the action the user can take next, so a muted row
                    // offers unmute.
                    if (channelItem.isMuted) {
                        tvMuteState.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            drawable.ic_unmute,
                            0,
                            0
                        )
                        tvMuteState.setText(string.chat_channel_unmute)
                    } else {
                        tvMuteState.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            drawable.ic_muet_24,
                            0,
                            0
                        )
                        tvMuteState.setText(string.chat_channel_mute)
                    }
                    if (channelItem.isMuted) {
                        binding.tvName.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable.ic_mute_12, 0)
                    } else {
                        ColorUtils.clearCompoundDrawables(binding.tvName.textView)
                    }
                }
                if (changes.isAvatarChanged) {
                    // Unlike the message row, no centerCrop is added here; the placeholder shows
                    // until the cover loads.
                    adapter.placeholderRequest
                        .placeholder(pdb.app.base.R.drawable.ic_default_avatar)
                        .load(channelItem.coverUrl)
                        .into(binding.ivCover)
                }
                if (changes.isNameChanged) {
                    tvName.updateRoleBadges(channelItem.badges)
                    tvName.setMBTI(channelItem.mbti)
                    tvName.textView.text = channelItem.displayName
                    tvName.refreshTextColor()
                }
                if (changes.isMessageChanged) {
                    tvMessageContent.setTextOrHide(channelItem.lastMessagePreview)
                }
                if (changes.isHighlightChanged) {
                    // Inactive channels are dimmed with a 50% content_bg overlay in the
                    // foreground; active ones have the overlay removed.
                    if (!channelItem.isActive) {
                        channelLayout.foreground = ColorDrawable(withAlpha(context.getColorCompat(color.content_bg), 0.5f))
                    } else {
                        channelLayout.foreground = null
                    }
                }
                if (changes.isTimeChanged) {
                    tvTimestamp.text = channelItem.lastMessageTime?.let { time ->
                        TimeFormatter.INSTANCE.formatTimeAgo(context, time, TimeFormatter.TimeType.NORMAL)
                    }
                }
                // Expiry is applied on every bind and after the message block, so for an expired
                // channel the formatted expiry time replaces the preview text just written.
                if (channelItem.isExpired) {
                    tvName.setExtraInfo(context.getString(string.expired_with_brance))
                    this.tvExpiredTimestamp.isVisible = (false)
                    this.tvMessageContent.text = TimeFormatter.INSTANCE.formatTimeAgo(context, channelItem.expiredAt, TimeFormatter.TimeType.NORMAL)
                } else if (channelItem.expiredHintHours > 0) {
                    this.tvName.setExtraInfo(null)
                    this.tvExpiredTimestamp.isVisible = (true)
                    val spannable = PBDTextView.RangeSafeSpannable {}
                    val hoursText = context.getString(string.chat_expired_in_x_hours, channelItem.expiredHintHours)
                    spannable.append(context.getString(string.chat_expired_in_x, hoursText))
                    // Colors from the hours text to the end of the string. If hoursText is not
                    // found, indexOf returns -1, which is raised to 0 so the whole line turns
                    // green. For example, hours at index 11 of an 18-character line colors 11..18.
                    spannable.setSpan(
                        ForegroundColorSpan(context.getColorCompat(color.pbdgreen_04)),
                        spannable.indexOf(hoursText).coerceAtLeast(0),
                        spannable.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    this.tvExpiredTimestamp.text = SpannedString(spannable)
                } else {
                    this.tvName.setExtraInfo(null)
                    this.tvExpiredTimestamp.isVisible = (false)
                }
            }
        }

        /**
         * Handles the three bound click targets; each one re-reads the item at the given position.
         */
        override fun onItemClick(view: View, position: Int) {
            val item = adapter.getItem(position) as ChatListItem.ChannelItem
            when (view.id) {
                id.channelLayout -> {
                    // Blurred channels ignore taps on the row.
                    if (item.isBlur) return
                    // The other member is passed when there is one, else null. The request flag,
                    // the inactive state (as !isActive) and the group chat id go along with the
                    // channel type and id.
                    ChatManager.openChat(
                        ChatIntentData(
                            item.getOtherMember()?.let { member ->
                                ChatUser(
                                    member.user.id,
                                    Image(member.user.image),
                                    member.user.lastActive?.time ?: 0L,
                                    member.user.name
                                )
                            },
                            item.channel.type,
                            item.channel.id,
                            null,
                            item.isRequest,
                            !item.isActive,
                            groupID = item.channel.groupChatId
                        )
                    )
                }

                id.tvMute -> {
                    // The panel closes with animation before the mute state is flipped.
                    binding.root.close(true)
                    // Only the local mute flag is flipped. The row then rebinds with a mute-only
                    // payload, so the mute block and the ungated parts run while avatar, name and
                    // time stay untouched.
                    item.localIsMute = !item.isMuted
                    adapter.notifyItemChanged(
                        position,
                        ChannelChanges.none().copy(isMuteChanged = true)
                    )
                    // Drops the record now so the rebind does not keep the panel treated as open,
                    // rather than waiting for onClosed.
                    adapter.swipedItemIds.remove(adapter.getItemKey(position))
                }

                // Closes the panel and drops its open-row record; nothing else happens in this
                // handler.
                id.tvLeave -> {
                    binding.root.close(true)
                    adapter.swipedItemIds.remove(adapter.getItemKey(position))
                }
            }
        }

        init {
            binding.ivCover.setHardwareLayer()
            binding.tvCoverView.setHardwareLayer()
            binding.viewCoverBlur.setSampleSize(4f)
            binding.viewContentBlur.setSampleSize(3f)
            binding.viewCoverBlur.setHardwareLayer()
            binding.viewCoverBlur.setVisualEffect(FastBlurEffect())
            binding.viewContentBlur.setVisualEffect(FastBlurEffect())
            bindClickListener(binding.channelLayout)
            bindClickListener(binding.tvMute)
            bindClickListener(binding.tvLeave)
            binding.tvBadge.updateStyle(
                context.getColorCompat(color.sematic_notification),
                context.getColorCompat(color.white),
                context.getColorCompat(color.content_bg)
            )
            // Unlike message rows, drag is not locked here, so channel rows can be swiped open and
            // use the same one-open-row bookkeeping.
            binding.root.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
                override fun onClosed(view: SwipeRevealLayout?) {
                    clickPosition?.let { position ->
                        adapter.swipedItemIds.remove(adapter.getItemKey(position))
                    }
                }

                override fun onSwiping(view: SwipeRevealLayout?, dx: Float) {
                }

                // Closes any other open row with animation, then records this layout and its key
                // so later binds leave it open.
                override fun onOpened(view: SwipeRevealLayout?) {
                    if (adapter.openSwipeLayout?.get() != view) {
                        adapter.openSwipeLayout?.get()?.close(true)
                    }
                    adapter.openSwipeLayout = WeakReference(view)
                    clickPosition?.let { position ->
                        adapter.swipedItemIds.add(adapter.getItemKey(position))
                    }
                }
            })
        }
    }
}
