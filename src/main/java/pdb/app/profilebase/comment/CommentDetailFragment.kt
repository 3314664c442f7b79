package pdb.app.profilebase.comment

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlinx.coroutines.flow.filter
import pdb.app.base.R
import pdb.app.base.common.BasicCategory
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
import pdb.app.repo.common.VoteType
import pdb.app.wording.R as WordingR
import unnamed.ColorDrawableAnimator
import unnamed.DensityUtils
import unnamed.Flows
import unnamed.FollowStateBus
import unnamed.FragmentUtils
import unnamed.ItemClickListener
import unnamed.LanguageConstants
import unnamed.NavBarHolder
import unnamed.PostUtils
import unnamed.PrimaryColorListener
import unnamed.ShareHelper
import unnamed.ShareLinkBuilder
import unnamed.SortUtils
import unnamed.TypefaceUtil
import unnamed.UserProfileType
import unnamed.ViewBindingProperty
import unnamed.ViewUtils

class CommentDetailFragment :
    BaseUserCommentFragment<CommentDetailViewModel>(
        ProfileR.layout.fragment_comments_detail,
        CommentDetailViewModel::class.java,
        true
    ), View.OnClickListener, ItemClickListener {

    private val binding by ViewBindingProperty { fragment: CommentDetailFragment ->
        FragmentCommentsDetailBinding.bind(fragment.requireView())
    }
    private var sourceBinding: ViewCommentSourceContentBinding? = null
    private var commentInputSheet: BlockingCommentInputSheet? = null
    private var primaryColor: Int? = null

    private val commentsAdapter: CommentsAdapter =
        CommentsAdapter(isDetail = true)

    private val analysisId: String by lazy { requireArguments().getString("id")!! }

    private val profileId: String?
        get() = viewModel.profileId

    // Scrolls so that the source comment header sits just below the top bar.
    private fun scrollToSourceContent() {
        val offset = DensityUtils.dpToPx(42, requireContext())
        (binding.rvComments.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(1, offset)
        // The first scroll runs before the new rows are laid out. The posted repeat applies the
        // same offset again once layout has finished.
        binding.rvComments.post { scrollToTopWithOffset(offset) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> {
                requireActivity().finish()
            }

            R.id.layoutPeekTopBar -> {
                val content = viewModel.commentState.value ?: return
                val profile = content.data ?: return
                Router.toUser(profile.authorUserId())
            }

            ProfileR.id.tvCommentContent, ProfileR.id.tvComment, ProfileR.id.sourceMakeCommentLayout -> {
                val content = viewModel.commentState.value
                if (content == null || content.data == null) return
                // An open input sheet is dismissed first, so at most one is ever showing.
                commentInputSheet?.dismiss()
                val profileId = profileId ?: return
                val sheet = BlockingCommentInputSheet.create(
                    SendInfo(
                        profileId = profileId,
                        analysisId = analysisId,
                        pendingAnalysisId = viewModel.takePendingAnalysisId(analysisId)
                    ),
                    listener = {
                        viewModel.setPendingIds(analysisId, it)
                    }
                )
                commentInputSheet = sheet.showInput(
                    getString(WordingR.string.add_a_comment),
                    parentFragmentManager
                ) {
                    viewModel.createComment(it)
                }
            }

            ProfileR.id.tvTranslateViaGoogle -> {
                val content = viewModel.commentState.value ?: return
                val profile = content.data ?: return
                ShareHelper.translateViaGoogle(requireContext(), profile.content())
            }

            ProfileR.id.bgProfile -> {
                Router.toProfile(profileId ?: return)
            }

            R.id.appTopBarMore -> {
                val content = viewModel.commentState.value ?: return
                val profile = content.data ?: return
                viewModel.showCommentMenu(
                    childFragmentManager,
                    profile,
                    v,
                    -1,
                    fromChild = true
                )
            }

            R.id.appTopBarShare -> {
                ShareToSheet.show(
                    parentFragmentManager,
                    "",
                    ShareLinkBuilder.shareComment(analysisId, profileId ?: return),
                    "CommentDetail"
                )
                // The share sheet still opens when the comment data is missing. Only tracking is
                // skipped.
                val profile = viewModel.commentState.value?.data
                    ?: return
                Track.trackShare(profileId!!, profile.profileName().orEmpty())
            }

            ProfileR.id.ivVote, ProfileR.id.tvVoteCount -> {
                val content = viewModel.commentState.value ?: return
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
                    // No VoteType is given here, while the down-vote path passes VoteType.DOWN
                    // explicitly.
                    viewModel.likeOP(
                        profileId ?: return,
                        analysisId,
                        null,
                        -1
                    )
                    // Tracking happens only for a new vote, never for an undo.
                    Track.trackUpVote(
                        profileId!!,
                        profile.profileName().orEmpty()
                    )
                }
            }

            CommonR.id.ivDownVote, CommonR.id.tvDownVoteCount -> {
                val content = viewModel.commentState.value ?: return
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
                    Track.trackDownVote(
                        profileId!!,
                        profile.profileName().orEmpty()
                    )
                }
            }

            ProfileR.id.ivSave -> {
                val content = viewModel.commentState.value ?: return
                val profile = content.data ?: return
                PickCollectionFolderSheet.show(
                    parentFragmentManager,
                    PickCollectionArgs(
                        userContext.userId,
                        UserProfileType.ANALYSIS.text,
                        profile.id()
                    )
                )
                val profileId = profileId ?: return
                Track.trackSave(
                    profileId,
                    profile.profileName().orEmpty()
                )
            }

            R.id.appTopBarFollowUser -> {
                val content = viewModel.commentState.value ?: return
                val comment = content.data ?: return
                val user = comment.author() ?: return
                val followView = v as UserFollowStateView
                if (followView.isFollowed()) {
                    // Binding ties the view to this lifecycle before the unfollow coroutine is
                    // launched.
                    ViewUtils.bindLifecycle(v, lifecycle)
                    launchInLifecycle {
                        followView.unfollow(user)
                    }.invokeOnCompletion {
                        followView.refreshState()
                    }
                } else {
                    // Following goes through the view model. The button state is updated later by
                    // comment emissions or bus events.
                    viewModel.followUser(userContext.userId, user)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The sheet reference is dropped with the view, so it is not kept past onDestroyView.
        commentInputSheet?.dismissAfterSuccess()
        commentInputSheet = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is inflated without a parent because the RecyclerView attaches it through
        // CustomViewAdapter.
        val sourceBinding = ViewCommentSourceContentBinding.inflate(
            layoutInflater,
            null,
            false
        )
        this.sourceBinding = sourceBinding
        val profileBinding = sourceBinding.itemComment
        profileBinding.ivMore.isGone = true
        profileBinding.ivUserCover.updateLayoutParams {
            // The avatar is fixed at 40dp square in the detail header.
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
        profileBinding.tvCommentContent.setEnableExpand(false)
        TypefaceUtil.applyTo(profileBinding.tvCommentContent)
        // The translate link is hidden only when the app language is English.
        profileBinding.tvTranslateViaGoogle.isGone = LanguageConstants.appLanguage() == Locale.ENGLISH.language
        profileBinding.tvTranslateViaGoogle.setOnClickListener(this)
        profileBinding.tvCommentContent.setOnClickListener(this)
        profileBinding.bgProfile.setOnClickListener(this)

        // The header's own make-comment row is hidden. Comments are started from the bottom bar.
        sourceBinding.sourceMakeCommentLayout.isGone = true

        binding.appTopBar.addAction(R.id.appTopBarShare, R.drawable.ic_share, FragmentUtils.getColor(this, R.color.solid_white_100))
        binding.appTopBar.addAction(R.id.appTopBarMore, R.drawable.ic_more, FragmentUtils.getColor(this, R.color.solid_white_100))
        binding.bottomCommentBar.setClickListener(this)

        // When no color is passed, gray_03 is used, so the field is non-null from here on.
        primaryColor = requireArguments().getInt("primaryColor", FragmentUtils.getColor(this, R.color.gray_03))
        binding.appTopBar.setBackgroundColor(primaryColor!!)
        val headerHolder = NavBarHolder(binding.appTopBar, false, "")
        headerHolder.peekLayout().setOnClickListener(this)

        // The option ids 0, 1 and 5 are what SortUtils.sortKey receives on click. Index 0 is
        // selected at start.
        binding.sourceBinding.totalAndSort.sortFilterView.setSortRadioGroup(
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
                    thumbPrimaryDrawableId = R.drawable.ic_sort_filter,
                    type = 1,
                    selectedIndex = 0,
                    primaryIconColor = ViewUtils.getColorCompat(requireContext(), R.color.gray_03),
                    secondaryIconColor = ViewUtils.getColorCompat(requireContext(), R.color.bg_03)
                )
            )
        )
        sourceBinding.totalAndSort.sortFilterView.setOnSortFilterClick { info: BasicCategory ->
            viewModel.setSort(SortUtils.sortKey(info.id()))
            // The list is refreshed so it reloads under the new sort key.
            commentsAdapter.refresh()
        }
        binding.appTopBar.setClickListener(this)

        binding.stateLayout.setContentViews(binding.rvComments, binding.bottomCommentBar)
        binding.stateLayout.setOnErrorRetryClick {
            // Retry reads the view model's profile id rather than the argument, so it works even
            // when the screen was opened without "profileId".
            viewModel.load(profileId, analysisId)
        }

        val argProfileId = requireArguments().getString("profileId")
        // The first load uses the argument profile id, which may be null.
        viewModel.load(argProfileId, analysisId)

        // The color is listened for only when the caller did not pass "primaryColor". The
        // animation starts from the color set above, which is why requireNotNull holds.
        val primaryColorListener =
            if (requireArguments().containsKey("primaryColor")) null
            else PrimaryColorListener(
                this,
                "profile_primary_color_$argProfileId"
            ) { primaryColor, _ ->
                binding.appTopBar.background =
                    ColorDrawableAnimator()
                        .animate(
                            requireNotNull(this.primaryColor),
                            primaryColor.first,
                            viewLifecycleOwner.lifecycle
                        )
                // The field is updated so that the next change animates from the color now shown.
                this.primaryColor = primaryColor.first
            }

        var followView: UserFollowStateView? = null
        launchInLifecycle {
            Flows.observe(viewModel.commentState).collect { state ->
                val comment = state.data ?: return@collect
                headerHolder.setTitle(comment.authorUsername())
                sourceBinding.itemComment.tvCommentContent.text = comment.content()
                // The color listener starts only once comment data has arrived.
                primaryColorListener?.start()
                val author = comment.author() ?: return@collect
                // The follow button is created once, on the first emission that has an author, and
                // reused after that. It stays absent while the author is null.
                val followStateView = followView
                    ?: binding.appTopBar.addFollowView(R.id.appTopBarFollowUser).also {
                        it.setOnClickListener(this@CommentDetailFragment)
                        followView = it
                    }
                applyFollowState(followStateView, author.followState(), author.relation())
            }
        }
        launchInLifecycle {
            viewModel.totalCount.collect {
                sourceBinding.totalAndSort.tvTotal.text = it.toString()
            }
        }
        launchInLifecycle {
            FollowStateBus.collectEvents { event ->
                val followStateView = followView ?: return@collectEvents
                applyFollowState(followStateView, event.followState(), event.relation())
            }
        }
        launchInLifecycle {
            Flows.observe(viewModel.commentActions)
                .filter { it == analysisId }
                .collect {
                    requireActivity().finish()
                }
        }
        launchInLifecycle {
            viewModel.replyResults.collect {
                commentsAdapter.refresh()
            }
        }

        // Limits state views to 60% of the screen height, for example 1200px on a 2000px tall
        // display.
        val childMaxHeight = (resources.displayMetrics.heightPixels * 0.6).toInt()
        val layoutAdapter = StateAdapter(
            childMaxHeight,
            ProfileR.layout.view_pa_comment_empty,
            onRetryClick = {
                viewModel.load(profileId, analysisId)
                commentsAdapter.refresh()
            }
        )

        // The screen counts as a deep link only when a non-empty "tag" argument was passed.
        var isDeepLink = !requireArguments().getString("tag").isNullOrEmpty()

        binding.rvComments.layoutManager = LinearLayoutManager(requireContext())
        val concatAdapter = commentsAdapter
            .toConcatAdapter(
                lifecycle,
                followEventObserver = { layoutAdapter.update(it) },
                jumpEventObserver = {
                    if (isDeepLink) {
                        // The flag is cleared before scrolling so that the deep-link jump happens
                        // once. Later jump events leave the user's scroll position alone.
                        isDeepLink = false
                        scrollToSourceContent()
                    }
                },
                onRefresh = {
                    viewModel.comments()
                }
            )
        // The header sits first and the state view last, around the comment rows.
        concatAdapter.addAdapter(0, CustomViewAdapter(createView = { sourceBinding.root }))
        concatAdapter.addAdapter(layoutAdapter)
        binding.rvComments.adapter = concatAdapter
        // The scroll listener is registered with a 64dp threshold, and each scroll's dy is
        // forwarded to the top bar.
        binding.rvComments.observeScroll(
            DensityUtils.dpToPixels(64, requireContext()),
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    headerHolder.onScroll(recyclerView, dy)
                }
            })

        commentsAdapter.setOnItemClickListener(this)
    }

    private fun applyFollowState(followStateView: UserFollowStateView, followState: String, profileRole: String) {
        // The button is hidden for these relations no matter what the follow state is.
        when (profileRole) {
            "enemies", "blocking", "blocked" -> followStateView.isGone = true
            else -> {
                followStateView.isGone = false
                // "following" and "friends" both show the plain following look. Every other state
                // is passed through with the relation.
                if (followState == "following" || followState == "friends") {
                    followStateView.showFollowing()
                } else {
                    followStateView.setState(followState, profileRole)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, v: View, position: Int) {
        // Clicks from any other adapter are ignored, so getItem below reads from the comments
        // list.
        if (adapter !is CommentsAdapter) return

        val item = commentsAdapter.getItem(position) as? ContentItem ?: return
        when (v.id) {
            ProfileR.id.layoutCommentCell, ProfileR.id.tvCommentContent -> {
                commentInputSheet?.dismiss()
                val profileId = profileId ?: return
                val sheet = BlockingCommentInputSheet.create(
                    SendInfo(
                        profileId = profileId,
                        analysisId = analysisId,
                        commentId = item.id(),
                        pendingAnalysisId = viewModel.takePendingAnalysisId(item.id()),
                        repliesFor = PostUtils.coverNameInfo(item),
                        postComment = PostUtils.coverNameInfo(item)
                    ),
                    listener = {
                        viewModel.setPendingIds(item.id(), it)
                    }
                )
                commentInputSheet = sheet.showInput(
                    getString(WordingR.string.reply_to_x, item.authorUsername()),
                    parentFragmentManager
                ) {
                    // The row position is passed with the reply so the view model can tie it to
                    // that row.
                    viewModel.createComment(it, position)
                }
            }

            ProfileR.id.summayReplyView -> {
                // Opening replies requires a known profile id.
                profileId ?: return
                FragmentUtils.start(
                    requireActivity(),
                    FragmentUtils.withArgs(CommentReplyDetailFragment()) {
                        // The reply screen gets all of this screen's arguments, with "profileId"
                        // filled in only when it was missing or empty.
                        putAll(requireArguments())
                        if (requireArguments().getString("profileId").isNullOrEmpty()) {
                            putString("profileId", profileId)
                        }
                        // The current top bar color is forwarded, and it may be one picked up by
                        // the listener rather than the argument.
                        primaryColor?.let { color ->
                            putInt("primaryColor", color)
                        }
                        putString("replyId", item.id())
                    }
                )
            }

            ProfileR.id.ivMore -> {
                viewModel.showCommentMenu(childFragmentManager, item, v, position)
            }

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
                    Track.trackUpVote(
                        profileId!!,
                        profile.profileName().orEmpty()
                    )
                }
            }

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
                    Track.trackDownVote(
                        profileId!!,
                        profile.profileName().orEmpty()
                    )
                }
            }
        }
    }

    private fun scrollToTopWithOffset(offset: Int) {
        // The posted scroll can run after the fragment has detached. Context is null then, and
        // nothing is done.
        if (context != null) {
            (binding.rvComments.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(1, offset)
        }
    }

}
