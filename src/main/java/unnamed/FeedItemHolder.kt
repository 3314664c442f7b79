/*
 * Binds one community post into a reused feed row and turns taps and long presses on that row into
 * navigation, sharing or menus. bindFeed resets and fills every part of the row from a
 * CommunityPost and a FeedUiConfig: the header, the covers, the prompt line, a deleted
 * placeholder, the body, a quoted post, the hot-reply or empty-comment prompt, and the action bar.
 * Because the holder is reused across posts, each branch has to undo what an earlier bind may have
 * set. The quoted-post view is built the first time one is needed and kept in replyView, and the
 * prompt of the last bound post is cached. handleClick and handleLongClick return whether they
 * consumed the event.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.RequestBuilder
import pdb.app.base.router.Router
import pdb.app.base.ui.spans.SizeColorSpan
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.UserContext
import pdb.app.profilebase.comment.BlockingCommentInputSheet
import pdb.app.profilebase.comment.SendInfo
import pdb.app.profilebase.databinding.ItemHomeFeedBinding
import pdb.app.profilebase.post.PostCommentLauncher
import pdb.app.profilebase.post.ReferReplyView
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.profilebase.widgets.SummaryReplyView
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.ai.AIFriendBean as AiFriendProfile
import unnamed.setRadius as setRoundedRadius
import unnamed.setTextOrGone as setSafeText
import pdb.app.wording.R as WordingR

/**
 * Wraps one row binding and keeps per-row state between binds: the lazily added quoted-post view
 * and the last computed prompt.
 */
class FeedItemHolder(
    private val binding: ItemHomeFeedBinding
) {

    private val context = binding.root.context
    /**
     * Stays null until a post with a shown refer feed is bound; after that the same view is hidden
     * or reused, never removed.
     */
    private var replyView: ReferReplyView? = null
    /**
     * mutate() gives this holder its own drawable state, so the gray tint does not change other
     * users of the same bin icon resource.
     */
    private val deleteIcon by lazy {
        ContextCompat.getDrawable(context, pdb.app.base.R.drawable.ic_delete_bin)?.mutate()?.apply {
            setTint(context.getColorCompat(pdb.app.base.R.color.gray_05))
        }
    }

    /**
     * Reads the sourceId that bindFeed stored on the quoted view; with no id the tap does nothing.
     */
    private fun openSourcePost(referView: ReferReplyView, view: View) {
        referView.sourceId?.let { id ->
            Router.toPost(id)
        }
    }

    /**
     * Only a CommunityPost refer source with an author opens a profile; any other source type or a
     * missing author is ignored.
     */
    private fun openReferAuthor(referView: ReferReplyView, view: View) {
        when (val refer = referView.referSource) {
            is CommunityPost -> {
                refer.author()?.let { author ->
                    Router.toUser(author.id)
                }
            }
        }
    }

    private fun openReferAuthorProfile(referView: ReferReplyView, view: View) {
        when (val refer = referView.referSource) {
            is CommunityPost -> {
                refer.author()?.let { author ->
                    Router.toUser(author.id)
                }
            }
        }
    }

    /**
     * Opens the board of the quoted post; nothing happens when the source is not a CommunityPost
     * or has no board.
     */
    private fun openReferBoard(referView: ReferReplyView, view: View) {
        when (val refer = referView.referSource) {
            is CommunityPost -> {
                refer.board()?.let { board ->
                    Router.toBoard(board.id)
                }
            }
        }
    }

    /**
     * The quote board cover is rounded once here, since its shape never changes between binds.
     */
    init {
        binding.quoteBoardCover.setRoundedRadius(2)
    }

    /**
     * Reads only the post and config; emptyFeedCommentPrompt is called only when the empty-comment
     * prompt is actually shown.
     */
    fun bindFeed(
        data: CommunityPost,
        glideRequest: RequestBuilder<Drawable>,
        feedUIConfig : FeedUiConfig,
        emptyFeedCommentPrompt: () -> Array<String>,
    ) {
        binding.root.context.run {
            // A recycled content view may still be scrolled from the previous post, so scrolling
            // starts from the top on every bind.
            binding.feedContent.scrollY = 0
            binding.topDivider.isVisible = feedUIConfig.showTopDivider
            // Non-collapsible configs leave the expand state as the view already has it.
            if (feedUIConfig.isCollapsible) {
                if (feedUIConfig.isExpanded) {
                    binding.feedContent.expand()
                } else {
                    binding.feedContent.collapse()
                }
            }
            val inAiFriendScene = feedUIConfig.isAiFriendScene == true
            val isAiFriend = data.author() is AiFriendProfile
            // Shows the author instead of the board in the AI friend scene, in a board detail
            // scene, or when the author is an AI friend profile.
            if (inAiFriendScene || data.isBoardDetailScene() || isAiFriend) {
                data.author()?.run {
                    binding.boardName.setUserLabel(this)
                    if (feedUIConfig.showFollowChat) {
                        binding.followChatState.followingShowChat = showChatIcon()
                        binding.followChatState.updateFollowState(
                            followStatus(),
                            if ((feedUIConfig.isSelfView.not() && isMutualFollow) || UserContext.isBlockedUser(id)) {
                                "enemies"
                            } else {
                                blockStatus() ?: ""
                            }
                        )
                    } else {
                        binding.followChatState.isVisible = false
                    }
                } ?: run {
                    binding.followChatState.isVisible = false
                    binding.boardName.setText(data.authorUsername())
                }
                // Checked after setUserLabel so the color matches the badge state just applied for
                // this author.
                if (binding.boardName.isProBadgeVisible()) {
                    binding.boardName.setTextColor(getColorCompat(pdb.app.base.R.color.orange_premium))
                } else {
                    binding.boardName.setTextColor(getColorCompat(pdb.app.base.R.color.gray_02))
                }
            } else {
                // Pro and captain flags are cleared because a previous bind on this row may have
                // shown a user label.
                binding.boardName.setTextColor(getColorCompat(pdb.app.base.R.color.gray_02))
                binding.boardName.setPro(false)
                binding.boardName.setCaptain(false)
                binding.boardName.setText(data.boardName())
                binding.followChatState.isVisible = false
            }
            when {
                // Picks the main cover: an AI friend author shows the author cover, quote style
                // shows the author cover plus a separate board cover, and all other cases load
                // headerCover.
                isAiFriend -> {
                    binding.quoteBoard.isVisible = false
                    glideRequest.load(data.author()?.coverUrl()).into(binding.boardCover.cover)
                }
                feedUIConfig.isQuoteStyle -> {
                    binding.quoteBoard.isVisible = true
                    glideRequest.load(data.boardCoverUrl())
                        .into(binding.quoteBoardCover)
                    glideRequest.load(data.authorCoverUrl())
                        .into(binding.boardCover.cover)
                    binding.quoteBoardName.text = data.boardName()
                }
                else -> {
                    binding.quoteBoard.isVisible = false
                    glideRequest.load(data.headerCover())
                        .into(binding.boardCover.cover)
                }
            }
            // The voice mark needs both the config flag and an author with voice, so a missing
            // author gives false.
            binding.boardCover.hasVoice = feedUIConfig.showVoice && data.author()?.hasVoice() == true

            // The prompt line is shown when not in quote style, or always in the AI friend scene.
            if (!feedUIConfig.isQuoteStyle || inAiFriendScene == true) {
                val cachedPrompt: CharSequence? = lastPrompt
                // The prompt is rebuilt only for a different post id or an empty cache; rebinding
                // the same post reuses the earlier CharSequence and skips rebuilding spans.
                val prompt: CharSequence? = if (lastPostId != data.id() || cachedPrompt == null) {
                    val feedPrompt: CharSequence? = if (isAiFriend) {
                        // for ai friend
                        getString(WordingR.string.ai_default_reply_extra)
                    } else {
                        // A non-null timePrompt wins; only when it is null does the scene decide
                        // between personalities, the board subtitle or the username line.
                        data.timePrompt() ?: if (inAiFriendScene == true) {
                            // for ai friend scene
                            data.author()?.personalities()
                        } else if (data.isBoardDetailScene()) {
                            // for board detail
                            if (data is ContentItem && data.isPin()) {
                                // For a pinned item the text becomes the subtitle, a separator,
                                // then the pinned wording; with no subtitle it is only the pinned
                                // wording.
                                PBDTextView.RangeSafeSpannable {}.apply {
                                    data.headerSubtitle()?.takeIf { it.isNotEmpty() }?.let { subtitle ->
                                        append(subtitle)
                                        appendSeparator(context)
                                    }
                                    append(getString(WordingR.string.common_pinned))
                                }.let {
                                    // new spanned after change
                                    SpannedString(it)
                                }
                            } else {
                                data.headerSubtitle()
                            }
                        } else {
                            // for default
                            data.usernameWithMbti(context) { with(it) {
                                val span = ForegroundColorSpan(context.getColorCompat(pdb.app.base.R.color.gray_04))
                                val start = length
                                append(context.getString(WordingR.string.common_post_by))
                                setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                append(" ")
                            } }
                        }
                    }
                    feedPrompt
                } else {
                    // reuse for cache prompt
                    cachedPrompt
                }
                // The cache is written on every pass through this branch, including reuse, so the
                // next bind compares against this post.
                lastPostId = data.id()
                lastPrompt = prompt
                binding.username.ivPronoun.isVisible = false
                // The MBTI mark is set on the name only when there is a time prompt; otherwise it
                // is cleared.
                if (data.timePrompt().isNullOrEmpty()) {
                    binding.boardName.setMBTI(null)
                } else {
                    binding.boardName.setMBTI(data.author()?.mbti())
                }
                val genderIcon = data.author()?.genderStatus()?.icon?.picURL
                binding.boardName.loadGenderIcon(genderIcon, glideRequest)
                // A null or empty prompt hides the username line instead of leaving a blank row.
                binding.username.setTextEmptyGone(prompt)
            } else {
                binding.username.isVisible = false
            }

            // A deleted post shows only a placeholder in feedContent and hides every other part of
            // the row.
            if (data.isDeleted()) {
                replyView?.isVisible = false
                binding.feedTitle.isVisible = false

                binding.feedContent.isVisible = true
                binding.votesView.isVisible = false
                binding.timestamp.isVisible = false
                binding.commentCount.isVisible = false
                binding.comment.isVisible = false
                binding.quote.isVisible = false
                binding.postImages.isGone = true
                replyView?.isGone = true
                binding.commentPrompt.isVisible = false
                binding.share.isVisible = false

                // A non-null background marks that the placeholder style is already applied, so
                // restyling is skipped when a deleted post is bound again.
                if (binding.feedContent.background == null) {
                    binding.feedContent.setText(WordingR.string.common_deleted)

                    (binding.feedContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Wrap-content width with no end constraint lets the placeholder shrink to
                        // its text instead of spanning the row.
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        endToEnd = ConstraintLayout.LayoutParams.UNSET
                        binding.feedContent.layoutParams = this
                    }

                    val padding = 8.dpToPx(context)
                    val paddingBottom = 6.dpToPx(context)
                    binding.feedContent.textSize = 15f
                    binding.feedContent.setPadding(padding, padding, padding, paddingBottom)
                    binding.feedContent.setBackgroundResource(pdb.app.base.R.color.bg_01)
                    binding.feedContent.setRoundedRadius(4)
                    binding.feedContent.gravity = Gravity.CENTER
                    binding.feedContent.setTextColor(getColorCompat(pdb.app.base.R.color.gray_05))
                    binding.feedContent.setCompoundDrawablesWithIntrinsicBounds(deleteIcon, null, null, null)
                }

                // The early return skips audio, images, body, quote, prompt and action binding for
                // deleted posts.
                return
            }

            // reset when not deleted
            if (binding.feedContent.background != null) {
                binding.feedContent.setBackground(null)

                (binding.feedContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // A width of 0 is MATCH_CONSTRAINT, which together with the end constraint
                    // makes the text span the row again.
                    width = 0
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    binding.feedContent.layoutParams = this
                }

                binding.feedContent.textSize = 16f
                binding.feedContent.setPadding(0, 0, 0, 0)
                binding.feedContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                binding.feedContent.setTextColor(getColorCompat(pdb.app.base.R.color.gray_02))
                binding.feedContent.gravity = Gravity.TOP or Gravity.START
                binding.feedContent.setRoundedRadius(0)
            }

            // Only the first audio is bound; null or an empty list passes null to the audio
            // binder.
            val audioItem = data.audios()?.firstOrNull()
            AudioViewBinder.bindAudio(audioItem, binding.postAudio)

            binding.postImages.setSource(
                SourceType.POST,
                data.id(),
                data.boardId(),
            )
            binding.postImages.bindImages(data.postImages() ?: emptyList())
            binding.feedTitle.setSafeText(data.title())
            // The content mode depends only on whether the post has images, and a null image list
            // counts as none.
            binding.feedContent.setContent(
                data.id(),
                feedUIConfig.readMoreMode,
                data.richContent(),
                if (data.postImages().isNullOrEmpty()) ContentMode.NoImages else ContentMode.WithImages
            )

            val referFeed = data.referFeed()
            // The quoted view is used only when the config allows it and a refer feed exists;
            // otherwise the plain quote text shows the refer content, if any.
            if (feedUIConfig.showReferFeed && referFeed != null) {
                binding.quote.setSafeText("")
                // Inside apply, binding resolves to the quoted view's own binding, not the
                // holder's row binding.
                getOrCreateReferReplyView().apply {
                    val vb = binding

                    vb.tvQuoteBoardName.setSafeText(referFeed.boardName())
                    // The board cover and its background copy whatever visibility setSafeText left
                    // on the board name, so the board chip shows or hides as one unit.
                    vb.ivQuoteBoardCover.isVisible = vb.tvQuoteBoardName.isVisible
                    vb.bgQuoteBoard.isVisible = vb.tvQuoteBoardName.isVisible
                    vb.tvReferTitle.setSafeText(referFeed.title())
                    vb.tvReferContent.setSafeText(referFeed.content())
                    vb.imageGrid.bindImages(referFeed.postImages() ?: emptyList())
                    vb.usernameView.setUser(referFeed.author())
                    glideRequest.load(referFeed.authorCoverUrl()).into(vb.ivReferCover)
                    glideRequest.load(referFeed.board()?.coverUrl()).into(vb.ivQuoteBoardCover)

                    // These two fields are what openSourcePost, openReferAuthor and openReferBoard
                    // read when the quoted view is tapped.
                    sourceId = data.referFeedId()
                    referSource = referFeed
                    isVisible = true
                }
                // The quote board is hidden here so it does not show together with the quoted
                // post.
                binding.quoteBoard.isVisible = false
            } else {
                binding.quote.setSafeText(data.referFeed()?.content())
                replyView?.isVisible = false
            }

            val hotReplies = data.hotReplies()
            if (!hotReplies.isNullOrEmpty()) {
                // Visibility, cover and alpha are reset because a previous bind may have left the
                // dimmed empty-prompt state.
                binding.commentPrompt.visibility = View.VISIBLE
                binding.promptCover.visibility = View.GONE
                binding.promptContent.alpha = 1f

                val builder = PBDTextView.RangeSafeSpannable {}
                // Each reply becomes one line: avatar, HOT tag, then the gray content preceded by
                // ": ".
                hotReplies.forEachIndexed { index, reply ->
                    val avatarSpan = GlideDynamicDrawableSpan(
                        binding.promptContent,
                        reply.author()?.coverUrl() ?: "",
                        20.toPx(),
                        20.toPx(),
                        ContextCompat.getDrawable(context, pdb.app.base.R.drawable.ic_default_avatar)!!
                    )
                    // The avatar image replaces a one-space placeholder; with an empty builder the
                    // span covers 0 to 1.
                    val avatarStart = builder.length
                    builder.append(" ")
                    builder.setSpan(avatarSpan, avatarStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.append(" ")

                    val selectedAlpha =
                        context.getColorCompat(pdb.app.base.R.color.orange_04).withAlpha(0.1f)
                    val selectedTextColor = context.getColorCompat(pdb.app.base.R.color.orange_04)
                    val tagTextSize = 8.dpToPxFloat(context)
                    val tagSpan = SummaryReplyView.RoundedTagSpan(
                        selectedAlpha,
                        selectedTextColor,
                        2.toPx(),
                        1.toPx(),
                        tagTextSize,
                        2.toPxFloat()
                    )
                    val tagStart = builder.length
                    // The tag span covers exactly the uppercased hot wording, so the rounded
                    // background wraps that text only.
                    builder.append(getString(WordingR.string.hot).uppercase())
                    builder.setSpan(tagSpan, tagStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.append(" ")

                    val contentSpan = SizeColorSpan(
                        14.spToPx(context).toInt(),
                        getColorCompat(pdb.app.base.R.color.gray_03),
                        baselineShift = (-(20.toPx() - 14.spToPx(context)) / 2).toInt()
                    )
                    val contentStart = builder.length
                    builder.append(": ")
                    builder.append(reply.richContent())
                    builder.setSpan(contentSpan, contentStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    // line break between replies
                    if (index < hotReplies.size - 1) {
                        builder.append("\n")
                    }
                }
                // 用最终的 spantable 状态创建出来一个新的 string
                binding.promptContent.setText(SpannedString(builder), TextView.BufferType.SPANNABLE)
            } else if (data.commentCount() <= 0 && feedUIConfig.showPrompt) {
                binding.promptContent.alpha = 0.3f
                binding.promptCover.visibility = View.VISIBLE
                glideRequest.load(UserContext.defaultCover).into(binding.promptCover.cover)
                val prompts = emptyFeedCommentPrompt()
                binding.promptContent.setText(
                    prompts[Math.abs(data.postId().hashCode() and prompts.hashCode()) % prompts.size]
                )

                binding.commentPrompt.visibility = View.VISIBLE
            } else {
                binding.commentPrompt.visibility = View.GONE
            }

            // Share needs actions enabled and an author that is not an AI friend.
            binding.share.isVisible = feedUIConfig.showActions && data.author() !is AiFriendProfile

            if (feedUIConfig.showActions) {
                val tint: ColorStateList
                // Green commented icon and count if the user has commented, gray otherwise; one
                // tint list colors both icon and count.
                if (data.beenCommentedByMe()) {
                    binding.comment.setImageResource(pdb.app.base.R.drawable.ic_commented)
                    tint = ColorStateList.valueOf(
                        getColorCompat(pdb.app.base.R.color.pbdgreen_04)
                    )
                } else {
                    binding.comment.setImageResource(pdb.app.base.R.drawable.ic_comment)
                    tint = ColorStateList.valueOf(
                        getColorCompat(pdb.app.base.R.color.gray_04)
                    )
                }
                binding.comment.isVisible = true
                binding.commentCount.isVisible = true
                binding.votesView.isVisible = true
                binding.comment.imageTintList = tint
                binding.commentCount.setTextColor(tint)
                binding.commentCount.text = data.commentCount().formatCount(true)
                // The down-vote flag is set on the view and also passed to bindVote along with the
                // counts and the vote state.
                binding.votesView.enableDownVote = feedUIConfig.enableDownVote
                binding.votesView.bindVote(
                    data.voteUpCount(),
                    data.voteDownCount(),
                    VoteUtils.getVoteState(data),
                    feedUIConfig.enableDownVote,
                    true
                )

                binding.timestamp.isVisible = feedUIConfig.showTimestamp
                if (feedUIConfig.showTimestamp) {
                    // The relative time is formatted only when the timestamp is shown.
                    binding.timestamp.text = TimeFormatter.INSTANCE.formatTimeAgo(context, data.timestamp(), TimeFormatter.TimeType.NORMAL)
                }
            } else {
                binding.votesView.isVisible = false
                binding.timestamp.isVisible = false
                binding.commentCount.isVisible = false
                binding.comment.isVisible = false
            }
        }
    }

    /**
     * Returns true when the tap opened a page; false also comes back for unmatched ids, for the
     * username in a board detail scene, and after the share and comment prompt branches.
     */
    fun handleClick(
        view: View,
        position: Int,
        post: CommunityPost
    ) : Boolean {
        when (view.id) {
            pdb.app.profilebase.R.id.ivBoardCover,
            pdb.app.profilebase.R.id.tvBoardName -> {
                val author = post.author()
                when {
                    author is AiFriendProfile -> {
                        Router.toAIFriend(author.id)
                    }
                    // In a board detail scene or when the post shows a quote board, the header
                    // stands for the author, so it opens the author's profile.
                    post.isBoardDetailScene() || post.showQuoteBoard() || post.author() is AiFriendProfile -> {
                        Router.toUser(post.authorUserId())
                    }
                    else -> {
                        Router.toBoard(post.boardId())
                    }
                }
                return true
            }

            pdb.app.profilebase.R.id.tvUsername -> {
                // Returns false so the caller can handle username taps in a board detail scene.
                if (post.isBoardDetailScene()) {
                    return false
                }
                Router.toUser(post.authorUserId())
                return true
            }

            pdb.app.profilebase.R.id.layoutQuoteBoard -> {
                Router.toBoard(post.boardId())
                return true
            }

            pdb.app.profilebase.R.id.layoutFeedRoot,
            pdb.app.profilebase.R.id.tvFeedContent,
            pdb.app.profilebase.R.id.tvFeedTitle,
            pdb.app.profilebase.R.id.ivCommentMore -> {
                // Opening the body, title or more button first calls openComments, then opens the
                // post without a scroll target.
                PostCommentLauncher.openComments(post)
                Router.toPost(post.postId(), post.boardId())
                return true
            }

            pdb.app.profilebase.R.id.tvCommentCount,
            pdb.app.profilebase.R.id.ivComment -> {
                PostCommentLauncher.openComments(post)
                // The comment icon and count pass the post id a second time to toPost, unlike the
                // body tap above.
                Router.toPost(post.postId(), post.boardId(), post.postId())
                return true
            }

            pdb.app.profilebase.R.id.ivShare -> {
                // A FragmentActivity gets the share sheet; otherwise the link goes to the text
                // share path with the holder's context.
                val activity = ActivityTracker.current() as? FragmentActivity
                if (activity != null) {
                    ShareToSheet.show(
                        activity.supportFragmentManager,
                        "",
                        ShareLinkBuilder.sharePost(post.postId(), post.boardId())
                    )
                } else {
                    ShareLinkBuilder.shareText(
                        context,
                        ShareLinkBuilder.sharePost(post.postId(), post.boardId()),
                        null, null
                    )
                }
            }

            pdb.app.profilebase.R.id.commentPrompt -> {
                // With no hot replies, an inline comment input is tried first; a non-null result
                // from showInput ends the click with false and no navigation.
                if (post.hotReplies().isNullOrEmpty()) {
                    val activity = ActivityTracker.current() as? FragmentActivity
                    if (activity != null) {
                        val sheet = BlockingCommentInputSheet.create(
                            SendInfo(post.boardId(), post.postId()),
                            true,
                            post.board()?.canPostAudio == true,
                            SourceType.POST
                        )
                        val hint = context.getString(WordingR.string.add_a_comment)
                        if (sheet.showInput(hint, activity.supportFragmentManager, null) != null) {
                            return false
                        }
                    }
                    // Used when there is no FragmentActivity or the input sheet returned null; the
                    // extra true is passed to toPost only in this fallback.
                    Router.toPost(post.postId(), post.boardId(), post.postId(), true)
                } else {
                    Router.toPost(post.postId(), post.boardId(), post.postId())
                }
            }
        }
        return false
    }

    /**
     * Returns true only for the body, root and title, which show the translate or copy menu; other
     * views return false.
     */
    fun handleLongClick(
        view: View,
        position: Int,
        post: CommunityPost
    ): Boolean {
        val context = view.context
        var showMenu = true
        when (view.id) {
            pdb.app.profilebase.R.id.layoutFeedRoot,
            pdb.app.profilebase.R.id.tvFeedContent -> {
                LongPressMenu.show(view, position) { itemId, _ ->
                    if (itemId == pdb.app.base.R.id.translate_via_google) {
                        // The body menu translates or copies the full post content; any item other
                        // than translate means copy.
                        LongPressMenu.translate(context, post.content())
                    } else {
                        context.copyText(post.content())
                    }
                }
            }
            pdb.app.profilebase.R.id.tvFeedTitle -> {
                LongPressMenu.show(view, position) { itemId, _ ->
                    if (itemId == pdb.app.base.R.id.translate_via_google) {
                        // A post without a title makes both menu actions do nothing.
                        post.title()?.let { title ->
                            LongPressMenu.translate(context, title)
                        }
                    } else {
                       post.title()?.let {
                           context.copyText(it)
                       }
                    }
                }
            }
            else -> {
                showMenu = false
            }
        }
        return showMenu
    }

    /**
     * Builds the quoted view on first use, attaches it to the row and wires its clicks once; later
     * calls return the same view.
     */
    private fun getOrCreateReferReplyView(): ReferReplyView {
        return replyView ?: kotlin.run {
            ReferReplyView(context).apply {
                setBackgroundResource(pdb.app.base.R.color.bg_03)
                setRoundedRadius(12)
                id = pdb.app.profilebase.R.id.referReplyView
                this@FeedItemHolder.binding.root.addView(
                    this,
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Placed below the read-more view and aligned to the body's edges, with an
                        // 8-unit top margin from toPx.
                        topToBottom = pdb.app.profilebase.R.id.tvReadMore
                        startToStart = pdb.app.profilebase.R.id.tvFeedContent
                        endToEnd = pdb.app.profilebase.R.id.tvFeedContent
                        topMargin = 8.toPx()
                    }
                )
                replyView = this
                // The quote board is re-anchored under the new view so the two do not overlap.
                this@FeedItemHolder.binding.quoteBoard.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topToBottom = pdb.app.profilebase.R.id.referReplyView
                }
                // The listeners call helpers that read sourceId and referSource at tap time, so
                // each later bind only has to update those fields.
                setOnClickListener { openSourcePost(this, it) }
                binding.ivReferCover.setOnClickListener { openReferAuthor(this, it) }
                binding.usernameView.setOnClickListener { openReferAuthorProfile(this, it) }
                binding.bgQuoteBoard.setOnClickListener { openReferBoard(this, it) }
            }
        }
    }

    /**
     * Id of the post whose prompt is cached; null until the first bind that builds a prompt.
     */
    private var lastPostId: String? = null
    /**
     * Prompt built for lastPostId, reused while the same post is bound again.
     */
    private var lastPrompt: CharSequence? = null
}
