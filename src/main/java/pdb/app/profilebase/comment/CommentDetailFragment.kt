/*
 * Shows one analysis with its paged replies, and lets the user vote, save, share, follow the
 * author and reply. onViewCreated builds a header view for the analysis and places it ahead of the
 * paged replies and a state adapter in one concat adapter. It then starts lifecycle-bound
 * collectors on the view model's flows and on app-wide follow, delete and vote events. Taps on the
 * header, top bar and bottom bar go through onClick, and taps inside reply rows go through
 * onItemClick; both read the view model's current state and call its vote, comment and follow
 * methods. At most one input sheet is kept open, and the sort last chosen is kept so
 * reloadComments can restart paging with it.
 */
package pdb.app.profilebase.comment

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import pdb.app.base.R
import pdb.app.base.common.CategoryNode as BasicCategory
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.ui.StateAdapter
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.common.R as CommonR
import pdb.app.common.collections.PickCollectionArgs
import pdb.app.common.collections.PickCollectionFolderSheet
import pdb.app.common.track.Track
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.profilebase.R as ProfileR
import pdb.app.profilebase.databinding.FragmentCommentsDetailBinding
import pdb.app.profilebase.databinding.ViewCommentSourceContentBinding
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.common.VoteType
import pdb.app.wording.R as WordingR
import unnamed.AnimatedColorDrawable as ColorDrawableAnimator
import unnamed.AppEvents
import unnamed.ContentItem
import unnamed.DeleteCommentEvent
import unnamed.DensityUtils
import unnamed.AppEvents as FollowStateBus
import unnamed.FollowEvent
import unnamed.FragmentUtils
import unnamed.ItemClickListener
import unnamed.LanguageConstants
import unnamed.NavBarHolder
import unnamed.PostUtils
import unnamed.ProfilePrimaryColorListener as PrimaryColorListener
import unnamed.LongPressMenu
import unnamed.ShareLinkBuilder
import unnamed.TimeFormatter
import unnamed.bindAuthor
import unnamed.hasVoice as isVoiceEnabled
import unnamed.SortTypes as SortUtils
import unnamed.TextViewKt as TypefaceUtil
import unnamed.ContentType as UserProfileType
import unnamed.ViewBindingProperty
import unnamed.VoteEvent
import unnamed.ViewUtils

/**
 * The fragment is its own View.OnClickListener and ItemClickListener, so one listener is set on
 * many views and each handler dispatches on the tapped view's id.
 */
class CommentDetailFragment :
    BaseUserCommentFragment<CommentDetailViewModel>(
        ProfileR.layout.fragment_comments_detail,
        CommentDetailViewModel::class.java,
        true
    ), View.OnClickListener, ItemClickListener {

    /**
     * Bound from requireView() on first use, so it is only usable while the fragment has a view,
     * between onViewCreated and onDestroyView.
     */
    private val binding by ViewBindingProperty { fragment: CommentDetailFragment ->
        FragmentCommentsDetailBinding.bind(fragment.requireView())
    }
    /**
     * Header view for the analysis, inflated in onViewCreated without a parent; the first adapter
     * of the list shows its root.
     */
    private var sourceBinding: ViewCommentSourceContentBinding? = null
    /**
     * The input sheet now shown, if any; every path that opens a sheet dismisses this one first,
     * and onDestroyView closes it.
     */
    internal var commentInputSheet: BlockingCommentInputSheet? = null
    /**
     * Top bar color: taken from the "primaryColor" argument or gray_03, replaced when the color
     * listener delivers a new one, and passed on to the reply thread.
     */
    private var primaryColor: Int? = null
    /**
     * Starts at option id 0, the same option the sort filter marks as selected at start.
     */
    private var sortKey = SortUtils.fromId(0)

    /**
     * Paged reply list; its placeholderRequest also loads the header's images in the state
     * collector.
     */
    internal val commentsAdapter: CommentsAdapter =
        CommentsAdapter(commentCountVisible = true)

    /**
     * Read from the "id" argument on first use; a missing argument throws there through !!.
     */
    internal val analysisId: String by lazy { requireArguments().getString("id")!! }

    /**
     * Read through the view model on each access, so it reflects whatever init set; most click
     * paths return quietly while it is null.
     */
    internal val profileId: String?
        get() = viewModel.profileId

    // Scrolls so that the source comment header sits just below the top bar.
    internal fun scrollToSourceContent() {
        // 42 dp is the gap left above adapter position 1 in the concat list, where the header sits
        // at position 0.
        val offset = DensityUtils.dpToPx(42, requireContext())
        (binding.rvComments.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(1, offset)
        // The same scroll runs again on a later pass of the message loop, after pending layout, so
        // a layout pass that runs after the first call cannot move the list off it.
        binding.rvComments.post { scrollToTopWithOffset(offset) }
    }

    /**
     * Every branch that needs the analysis returns without action while the state or its data is
     * null, so taps before the first load do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> {
                // Back closes the whole activity rather than popping a back stack.
                requireActivity().finish()
            }

            R.id.layoutPeekTopBar -> {
                val content = viewModel.state.value ?: return
                val profile = content.data ?: return
                Router.toUser(profile.authorUserId())
            }

            // These three views open an input for a reply to the analysis itself: SendInfo carries
            // no reply id here, unlike the row reply in onItemClick.
            ProfileR.id.tvCommentContent, ProfileR.id.tvComment, ProfileR.id.sourceMakeCommentLayout -> {
                val content = viewModel.state.value
                if (content == null || content.data == null) return
                commentInputSheet?.dismiss()
                val profileId = profileId ?: return
                // The sheet's text starts from viewModel.takePendingAnalysisId(analysisId), and
                // each text change is handed back through setPendingIds under the same id.
                val sheet = BlockingCommentInputSheet.create(
                    SendInfo(
                        profileId,
                        analysisId,
                        content = viewModel.takePendingAnalysisId(analysisId)
                    ),
                    textListener = {
                        viewModel.setPendingIds(analysisId, it)
                    }
                )
                // showInput returns the sheet that is kept in commentInputSheet; the callback
                // passes the submitted value to createComment.
                commentInputSheet = sheet.showInput(
                    getString(WordingR.string.add_a_comment),
                    parentFragmentManager
                ) {
                    viewModel.createComment(it)
                }
            }

            ProfileR.id.tvTranslateViaGoogle -> {
                val content = viewModel.state.value ?: return
                val profile = content.data ?: return
                // Sends the analysis text to LongPressMenu.translate; the button is hidden when
                // the app language is English.
                LongPressMenu.translate(requireContext(), profile.content())
            }

            ProfileR.id.bgProfile -> {
                Router.toProfile(profileId ?: return)
            }

            R.id.appTopBarMore -> {
                val content = viewModel.state.value ?: return
                val profile = content.data ?: return
                // The analysis goes in with position -1 and isSelf true, while reply rows pass
                // their own list position.
                viewModel.moreAction(
                    childFragmentManager,
                    profile,
                    v,
                    -1,
                    isSelf = true
                )
            }

            R.id.appTopBarShare -> {
                // The return inside the link argument runs before show is called, so with no
                // profileId nothing opens and nothing is logged.
                ShareToSheet.show(
                    parentFragmentManager,
                    "",
                    ShareLinkBuilder.shareComment(analysisId, profileId ?: return),
                    "CommentDetail"
                )
                // Share tracking needs loaded data; without it the sheet still shows but no event
                // is logged.
                val profile = viewModel.state.value?.data
                    ?: return
                Track.logPersonalityShare(profileId!!, profile.profileName().orEmpty())
            }

            // Vote up toggles: an existing up vote is undone, otherwise an up vote is sent and
            // logged. The null reply id and position -1 aim the call at the analysis.
            ProfileR.id.ivVote, ProfileR.id.tvVoteCount -> {
                val content = viewModel.state.value ?: return
                val profile = content.data ?: return
                if (profile.isVoteUp()) {
                    viewModel.undoLikeOP(
                        profileId ?: return,
                        analysisId,
                        null,
                        -1,
                        VoteType.UP
                    )
                } else {
                    viewModel.likeOP(
                        profileId ?: return,
                        analysisId,
                        null,
                        -1
                    )
                    Track.logPersonalityUpvote(
                        profileId!!,
                        profile.profileName().orEmpty()
                    )
                }
            }

            // Mirrors the up-vote branch; the up branch calls likeOP without a vote type, while
            // this one passes VoteType.DOWN.
            CommonR.id.ivDownVote, CommonR.id.tvDownVoteCount -> {
                val content = viewModel.state.value ?: return
                val profile = content.data ?: return
                if (profile.isVoteDown()) {
                    viewModel.undoLikeOP(
                        profileId ?: return,
                        analysisId,
                        null,
                        -1,
                        VoteType.DOWN
                    )
                } else {
                    viewModel.likeOP(
                        profileId ?: return,
                        analysisId,
                        null,
                        -1,
                        VoteType.DOWN
                    )
                    Track.logPersonalityDownvote(
                        profileId!!,
                        profile.profileName().orEmpty()
                    )
                }
            }

            ProfileR.id.ivSave -> {
                val content = viewModel.state.value ?: return
                val profile = content.data ?: return
                // The picker gets the current user, the ANALYSIS type text and the analysis id;
                // the save is logged only when profileId is known.
                PickCollectionFolderSheet.show(
                    parentFragmentManager,
                    PickCollectionArgs(
                        userContext.getUserId(),
                        UserProfileType.ANALYSIS.text,
                        profile.id()
                    )
                )
                val profileId = profileId ?: return
                Track.logPersonalitySave(
                    profileId,
                    profile.profileName().orEmpty()
                )
            }

            // This id belongs to the follow button, which exists only after the state collector
            // has added it.
            R.id.appTopBarFollowUser -> {
                val content = viewModel.state.value ?: return
                val comment = content.data ?: return
                val user = comment.author() ?: return
                val followView = v as UserFollowStateView
                if (followView.isChatVisible) {
                    // A followed author shows the chat entry: the tap opens the chat, with the
                    // button guarded against repeat taps while the coroutine runs.
                    ViewUtils.bindLifecycle(v, lifecycle)
                    launchInLifecycle {
                        followStateCoroutine(followView, user)
                    }.invokeOnCompletion {
                        followView.setLoading(false)
                    }
                } else {
                    // Without the chat entry, the tap asks the view model to change the follow
                    // state of the author for the current user.
                    viewModel.dealUserFollowState(userContext.getUserId(), user)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a sheet still open as the view goes, and clears the field so the next view starts
        // without one.
        commentInputSheet?.dismissAfterSuccess()
        commentInputSheet = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No parent is given, so the header is attached only when CustomViewAdapter places its
        // root in the list.
        val sourceBinding = ViewCommentSourceContentBinding.inflate(
            layoutInflater,
            null,
            false
        )
        this.sourceBinding = sourceBinding
        val profileBinding = sourceBinding.commentSource
        // The header drops its own more, comment, vote and count controls; the bottom bar shows
        // votes and save for the analysis.
        profileBinding.ivMore.isGone = true
        // The author avatar is set to a 40 dp square, whatever its layout size.
        profileBinding.ivUserCover.updateLayoutParams {
            val size = DensityUtils.dpToPx(40, context)
            width = size
            height = size
        }
        ViewUtils.applyShape(profileBinding.ivUserCover, -1)
        ViewUtils.applyShape(profileBinding.ivProfileCover, -1)
        ViewUtils.applyShape(profileBinding.bgProfile, 4)

        profileBinding.ivComment.isGone = true
        profileBinding.votesView.isGone = true
        profileBinding.tvCommentCount.isGone = true
        // Expansion is turned off and the text made selectable, so the analysis content can be
        // copied from the header.
        profileBinding.tvCommentContent.enableExpand = false
        TypefaceUtil.enableSelectableText(profileBinding.tvCommentContent)
        // Compares language codes, so the translate button is hidden whenever the app language
        // code equals "en".
        profileBinding.tvTranslateViaGoogle.isGone = LanguageConstants.appLanguage() == Locale.ENGLISH.language
        profileBinding.tvTranslateViaGoogle.setOnClickListener(this)
        profileBinding.tvCommentContent.setOnClickListener(this)
        profileBinding.bgProfile.setOnClickListener(this)

        // The header's make-comment row stays hidden; comments on the analysis start from the
        // bottom bar, whose clicks reach onClick.
        sourceBinding.sourceMakeCommentLayout.isGone = true

        // Share and more get the ids that the appTopBarShare and appTopBarMore branches of onClick
        // dispatch on.
        binding.appTopBar.addRightIconButton(R.id.appTopBarShare, R.drawable.ic_share, FragmentUtils.getColor(this, R.color.solid_white_100))
        binding.appTopBar.addRightIconButton(R.id.appTopBarMore, R.drawable.ic_more, FragmentUtils.getColor(this, R.color.solid_white_100))
        binding.bottomCommentBar.clickListener = this

        // A caller-supplied color wins; without the argument gray_03 is used until the color
        // listener delivers another.
        primaryColor = requireArguments().getInt("primaryColor", FragmentUtils.getColor(this, R.color.gray_03))
        binding.appTopBar.setBackgroundColor(primaryColor!!)
        // Its peek layout sends its clicks to onClick as well.
        val headerHolder = NavBarHolder(binding.appTopBar, false, "")
        headerHolder.peekLayout().setOnClickListener(this)

        // The option ids 0, 1 and 5 are what SortUtils.fromId receives on click. Index 0 is
        // selected at start.
        sourceBinding.totalAndSort.sortFilterView.setFilters(
            listOf(
                SortFilterInfo(
                    getString(WordingR.string.common_default),
                    0,
                    listOf(
                        SortFilterInfo(
                            getString(WordingR.string.common_default),
                            0
                        ),
                        SortFilterInfo(
                            getString(WordingR.string.common_new),
                            1
                        ),
                        SortFilterInfo(
                            getString(WordingR.string.common_old),
                            5
                        )
                    ),
                    drawableId = R.drawable.ic_sort_filter,
                    mode = 1,
                    lastSelectedPos = 0,
                    activeColor = ViewUtils.getColorCompat(requireContext(), R.color.gray_03),
                    activeBgColor = ViewUtils.getColorCompat(requireContext(), R.color.bg_03)
                )
            )
        )
        // A filter tap maps the option id to a sort key, keeps it for reloadComments, and restarts
        // paging; for example "New" has id 1, so SortUtils.fromId(1) becomes the sort.
        sourceBinding.totalAndSort.sortFilterView.onSortFilterClick = { info: BasicCategory ->
            sortKey = SortUtils.fromId(info.id())
            viewModel.setSort(sortKey)
            commentsAdapter.refresh()
        }
        binding.appTopBar.setClickListener(this)

        // Retry re-inits with the view model's profileId, while the first init below uses the
        // argument, which may be null.
        binding.stateLayout.setContentViews(binding.rvComments, binding.bottomCommentBar)
        binding.stateLayout.setOnErrorRetryClick {
            viewModel.init(profileId, analysisId)
        }

        val argProfileId = requireArguments().getString("profileId")
        viewModel.init(argProfileId, analysisId)

        // Built only when no color came in the arguments. The key holds the argument profileId:
        // "42" gives "profile_primary_color_42", and a null id gives "profile_primary_color_null".
        val primaryColorListener =
            if (requireArguments().containsKey("primaryColor")) null
            else PrimaryColorListener(
                this,
                "profile_primary_color_$argProfileId"
            ) { primaryColor ->
                binding.appTopBar.background =
                    ColorDrawableAnimator()
                        .animateColor(
                            requireNotNull(this.primaryColor),
                            primaryColor,
                            viewLifecycleOwner.lifecycle
                        )
                // The new color is kept so that the next change animates from it and the reply
                // thread receives it.
                this.primaryColor = primaryColor
            }

        // Shared by the state collector, which creates the button, and the FollowEvent collector,
        // which only updates it once it exists.
        var followView: UserFollowStateView? = null
        // The header binds through the list's image requests, at once when the analysis is already
        // loaded: before the list has its adapter, they need the context given here.
        commentsAdapter.setContext(requireContext())
        launchInLifecycle {
            viewModel.state.collect { state ->
                binding.stateLayout.setState(state.state)
                val comment = state.data ?: return@collect
                headerHolder.setTitle(comment.authorUsername())
                sourceBinding.commentSource.tvCommentContent.text = comment.content()
                // The header, as the first commit's CommentFlowCollector binds it: who wrote the
                // analysis, on which profile and when; the bottom bar shows its votes and save.
                commentsAdapter.opUserId = comment.authorUserId()
                commentsAdapter.referenceId = comment.id()
                with(sourceBinding.commentSource) {
                    commentsAdapter.placeholderRequest.load(comment.authorCoverUrl()).into(ivUserCover.cover)
                    ivUserCover.hasVoice = comment.author()?.isVoiceEnabled() == true
                    commentsAdapter.placeholderRequest.load(comment.profileCoverUrl()).into(ivProfileCover)
                    commentsAdapter.placeholderRequest.load(comment.profileCatUrl()).into(ivProfileCatIcon)
                    votesLabel.setLabels(comment.voteLabels().orEmpty())
                    tvUsername.bindUsername(comment.authorUsername(), comment.author()?.roleBadges())
                    tvProfileName.text = comment.profileName()
                    tvProfileSubCat.text = comment.profileSubCatName()
                    tvDeleted.isVisible = comment.isDeleted()
                    tvCommentContent.isVisible = !comment.isDeleted()
                    ivUserCover.setOnClickListener { Router.toUser(comment.authorUserId()) }
                    tvTimestamp.text = TimeFormatter.INSTANCE.formatTimeAgo(requireContext(), comment.timestamp(), TimeFormatter.TimeType.NORMAL)
                    // Gender and pronoun show only in the question area (property "3").
                    val isQuestionArea = (comment as? AnalysisDetailData)?.profile?.propertyID() == "3"
                    bindAuthor(tvUserExtra, comment.author()?.takeIf { isQuestionArea }, commentsAdapter.placeholderRequest)
                    tvUserExtra.setTextEmptyGone(comment.authorExtra(requireContext()))
                }
                binding.bottomCommentBar.bindVotes(comment.voteUpCount(), comment.voteDownCount(), PostUtils.voteTypeOf(comment))
                binding.bottomCommentBar.setBookmarked(comment.beenSavedByMe())
                // Applies the cached profile color, if any, on each emission with data; nothing
                // happens when the color came from the arguments.
                primaryColorListener?.restoreCachedColor()
                // A missing author, or an analysis written by the current user, ends the emission
                // here, so no follow button is shown.
                val author = comment.author()?.takeIf { comment.authorUserId() != userContext.getUserId() } ?: return@collect
                // The follow button is created once, on the first emission that has an author, and
                // reused after that. It stays absent while the author is null or the user is the author.
                val followStateView = followView
                    ?: UserFollowStateView(requireContext()).also {
                        it.id = R.id.appTopBarFollowUser
                        binding.appTopBar.addRightView(it, DensityUtils.dpToPx(28, requireContext()))
                        it.setOnClickListener(this@CommentDetailFragment)
                        followView = it
                    }
                // A null block status counts as "none", which keeps the button visible.
                applyFollowState(followStateView, author.followStatus(), author.blockStatus() ?: "none")
            }
        }
        launchInLifecycle {
            // Reply totals are collected into the header through TotalCountCollector.
            viewModel.replyCountFlow.collect(TotalCountCollector(sourceBinding, this@CommentDetailFragment))
        }
        launchInLifecycle {
            // Follow changes from anywhere in the app update the button, but only for the author
            // of the analysis on screen, and always with block status "none".
            FollowStateBus.collectEvents<FollowEvent> { event ->
                val followStateView = followView ?: return@collectEvents
                if (event.userId != viewModel.state.value.data?.authorUserId()) return@collectEvents
                applyFollowState(followStateView, event.followState, "none")
            }
        }
        launchInLifecycle {
            AppEvents.collect<DeleteCommentEvent> {
                // A delete of this analysis itself (no comment id) closes the page.
                if (it.postId == analysisId && it.commentId == null) requireActivity().finish()
            }
        }
        launchInLifecycle {
            AppEvents.collect<VoteEvent> {
                // A reply's vote updates its row, when the row at the event's position is still
                // that reply.
                if (it.position >= 0 && (commentsAdapter.getItemOrNull(it.position) as? ContentItem)?.id() == it.id) {
                    commentsAdapter.updateLikeVote(it)
                }
            }
        }
        launchInLifecycle {
            // drop(1): the state flow replays its last send result to a recreated view (back from a
            // reply thread), which was handled already.
            viewModel.sendResultFlow.drop(1).filterNotNull().collect(AnalysisCollector(this@CommentDetailFragment))
        }
        launchInLifecycle {
            // Results of view-model actions are collected by ReplyResultCollector, which gets the
            // fragment.
            viewModel.dealStateFlow.collect(ReplyResultCollector(this@CommentDetailFragment))
        }

        // Caps the state views at 60% of the screen height: a 2000 px tall screen gives 1200 px.
        val childMaxHeight = (resources.displayMetrics.heightPixels * 0.6).toInt()
        // Shows the empty layout or errors after the replies; its retry re-inits the view model
        // and restarts paging.
        val layoutAdapter = StateAdapter(
            childMaxHeight,
            ProfileR.layout.view_pa_comment_empty,
            onRetryClick = {
                viewModel.init(profileId, analysisId)
                commentsAdapter.refresh()
            }
        )

        // A boxed flag so JumpStateObserver can read and clear the same value; it starts true only
        // when the "tag" argument is present and not empty.
        val isDeepLink = Ref.BooleanRef()
        isDeepLink.element = !requireArguments().getString("tag").isNullOrEmpty()

        binding.rvComments.layoutManager = LinearLayoutManager(requireContext())
        // The final order is header at index 0, then the paged replies with load-more, then the
        // state adapter.
        val concatAdapter = commentsAdapter
            .withLoadMore(
                lifecycle,
                // The deep-link jump happens once; later loads leave the user's scroll position
                // alone.
                loadStateListener = JumpStateObserver(isDeepLink, this, layoutAdapter),
                loadMoreAction = {
                    viewModel.loadMoreCommentsFlow()
                }
            )
        concatAdapter.addAdapter(0, CustomViewAdapter(content = { sourceBinding.root }))
        concatAdapter.addAdapter(layoutAdapter)
        binding.rvComments.adapter = concatAdapter
        // Past 64 dp of scroll, BarAlphaUpdater changes the top bar through headerHolder.
        binding.rvComments.setupScrollListener(
            DensityUtils.dpToPixels(64, requireContext()).toFloat(),
            BarAlphaUpdater(headerHolder)
        )

        // Taps inside reply rows reach onItemClick.
        commentsAdapter.setOnItemClickListener(this)
    }

    // Paging restarts from the first page under the sort in use, so the list refills in full.
    fun reloadComments() {
        viewModel.setSort(sortKey)
        commentsAdapter.refresh()
    }

    /**
     * Hides the button when the block status is "enemies", "blocking" or "blocked"; any other
     * value shows it and passes the follow state and that status to updateFollowState.
     */
    private fun applyFollowState(followStateView: UserFollowStateView, followState: String, profileRole: String) {
        when (profileRole) {
            "enemies", "blocking", "blocked" -> followStateView.isGone = true
            else -> {
                followStateView.isGone = false
                if (followState == "following" || followState == "friends") {
                    followStateView.updateFollowState(followState, profileRole)
                } else {
                    followStateView.updateFollowState(followState, profileRole)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, v: View, position: Int) {
        // Taps from any adapter other than CommentsAdapter are ignored, and rows that are not a
        // ContentItem return below.
        if (adapter !is CommentsAdapter) return

        val item = commentsAdapter.getItem(position) as? ContentItem ?: return
        when (v.id) {
            // Reply to a row: SendInfo names the row's id as the target and gives its cover info
            // twice, and the text is kept under the row id, not the analysis id.
            ProfileR.id.layoutCommentCell, ProfileR.id.tvCommentContent -> {
                commentInputSheet?.dismiss()
                val profileId = profileId ?: return
                val sheet = BlockingCommentInputSheet.create(
                    SendInfo(
                        profileId,
                        analysisId,
                        item.id(),
                        viewModel.takePendingAnalysisId(item.id()),
                        idCoverNameInfo = PostUtils.coverInfoOf(item),
                        replyToIdInfo = PostUtils.coverInfoOf(item)
                    ),
                    textListener = {
                        viewModel.setPendingIds(item.id(), it)
                    }
                )
                commentInputSheet = sheet.showInput(
                    getString(WordingR.string.reply_to_x, item.authorUsername()),
                    parentFragmentManager
                ) {
                    // The row position goes with the new comment, unlike a reply to the analysis.
                    viewModel.createComment(it, position)
                }
            }

            // Opens the reply thread with all of this page's arguments, adds profileId when the
            // argument lacked it, and passes the current color and the row id as "replyId".
            ProfileR.id.summayReplyView -> {
                profileId ?: return
                FragmentUtils.startFragment(
                    requireActivity(),
                    FragmentUtils.withArgs(CommentReplyDetailFragment()) {
                        putAll(requireArguments())
                        if (requireArguments().getString("profileId").isNullOrEmpty()) {
                            putString("profileId", profileId)
                        }
                        primaryColor?.let { color ->
                            putInt("primaryColor", color)
                        }
                        putString("replyId", item.id())
                    }
                )
            }

            ProfileR.id.ivMore -> {
                // Same call as the analysis menu, with the row and its position but without
                // isSelf.
                viewModel.moreAction(childFragmentManager, item, v, position)
            }

            // The reply id and list position aim the vote at this row, unlike the analysis vote,
            // which passes null and -1.
            ProfileR.id.ivVote, ProfileR.id.tvVoteCount -> {
                val profile =
                    adapter.getItem(position) as? ContentItem ?: return
                if (profile.isVoteUp()) {
                    viewModel.undoLikeOP(
                        profileId ?: return,
                        analysisId,
                        profile.id(),
                        position,
                        VoteType.UP
                    )
                } else {
                    viewModel.likeOP(
                        profileId ?: return,
                        analysisId,
                        profile.id(),
                        position
                    )
                    Track.logPersonalityUpvote(
                        profileId!!,
                        profile.profileName().orEmpty()
                    )
                }
            }

            // Down vote on a row mirrors the up-vote branch, passing VoteType.DOWN in both the
            // undo and the new vote.
            CommonR.id.ivDownVote, CommonR.id.tvDownVoteCount -> {
                val profile =
                    adapter.getItem(position) as? ContentItem ?: return
                if (profile.isVoteDown()) {
                    viewModel.undoLikeOP(
                        profileId ?: return,
                        analysisId,
                        profile.id(),
                        position,
                        VoteType.DOWN
                    )
                } else {
                    viewModel.likeOP(
                        profileId ?: return,
                        analysisId,
                        profile.id(),
                        position,
                        VoteType.DOWN
                    )
                    Track.logPersonalityDownvote(
                        profileId!!,
                        profile.profileName().orEmpty()
                    )
                }
            }
        }
    }

    private fun scrollToTopWithOffset(offset: Int) {
        // The posted scroll may run after the fragment has lost its context, and then it does
        // nothing.
        if (context != null) {
            (binding.rvComments.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(1, offset)
        }
    }

}
