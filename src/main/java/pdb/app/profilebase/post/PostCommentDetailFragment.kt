/*
 * Shows one post with its comment thread: the post is a header row at the top of a single list,
 * followed by paged comments and a trailing state row for empty or error views. onViewCreated
 * wires everything once per view. It sets up the header and top bar, starts the view model with
 * the post id and the argument board id, and launches collectors that push post state, comment
 * counts, app events and send results into the views. Header, top bar and bottom bar taps reach
 * onClick, comment row taps reach onItemClick; both mostly defer to the view model and stop early
 * while post data or a board id is missing. A long press on a post image stores it in
 * previewImage, which the save action in the more sheet reads.
 */
package pdb.app.profilebase.post

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import pdb.app.base.R as BaseR
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showError
import pdb.app.base.toast.showSuccess
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BottomAction
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.ui.StateAdapter
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.common.R as CommonR
import pdb.app.common.collections.PickCollectionArgs
import pdb.app.common.collections.PickCollectionFolderSheet
import pdb.app.common.track.Track
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.profilebase.R
import pdb.app.profilebase.comment.BlockingCommentInputSheet
import pdb.app.profilebase.comment.CommentsAdapter
import pdb.app.profilebase.comment.SendInfo
import pdb.app.profilebase.databinding.FragmentPostCommentsDetailBinding
import pdb.app.profilebase.databinding.ViewPsotCommentSourceContentBinding
import pdb.app.profilebase.databinding.ViewTopBarCoverInfoBinding
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.post.PostImage
import pdb.app.wording.R as WordingR
import unnamed.AdConfig
import unnamed.ColorUtils
import unnamed.AppEvent
import unnamed.AppEvents
import unnamed.ContentType as CollectionTargetType
import unnamed.CommentPermissions
import unnamed.ContentItem
import unnamed.DensityUtils
import unnamed.FragmentLauncher
import unnamed.ItemClickListener
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.LogTag
import unnamed.LoginStateEvent
import unnamed.NativeAdSource
import unnamed.doOnDestroy
import unnamed.startChat
import unnamed.ShareLinkBuilder
import unnamed.SortTypes
import unnamed.PermissionHelper
import unnamed.TextViewKt
import unnamed.LongPressMenu
import unnamed.ViewBindingProperty

class PostCommentDetailFragment : BaseUserCommentFragment<PostCommentDetailViewModel>(
    R.layout.fragment_post_comments_detail,
    PostCommentDetailViewModel::class.java,
    true
), View.OnClickListener, ItemClickListener {
    /**
     * Bound lazily from requireView(), so it is only usable between onViewCreated and
     * onDestroyView.
     */
    internal val binding by ViewBindingProperty { fragment: PostCommentDetailFragment ->
        FragmentPostCommentsDetailBinding.bind(fragment.requireView())
    }

    /**
     * Header row shown as the first list item; kept so the ad helper and collectors can reach its
     * views.
     */
    private var sourceBinding: ViewPsotCommentSourceContentBinding? = null
    /**
     * At most one open comment or reply input; each new compose dismisses the previous one before
     * replacing it, and onDestroyView clears it.
     */
    internal var commentInputSheet: BlockingCommentInputSheet? = null

    internal val commentsAdapter = CommentsAdapter(commentCountVisible = true)

    /**
     * Glide request manager scoped to this fragment, created on first use.
     */
    internal val viewScope: RequestManager by lazy { Glide.with(this) }

    /**
     * Throws on first read if the arguments carry no post id, so every path that uses it needs
     * that argument present.
     */
    internal val postId by lazy { requireArguments().getString(EXTRA_POST_ID)!! }

    /**
     * Registered at construction, as the result API requires it before the fragment is started.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Saves only when every requested permission came back granted; an empty result map
            // also counts as all granted. The pending request is cancelled in the helper either
            // way.
            if (it.values.all { isGranted -> isGranted }) {
                startSaveImageImpl()
            }
            PermissionHelper.cancelRequest()
        }

    // Image picked by a long press on the post images, used by the save action.
    private var previewImage: PostImage? = null

    /**
     * Read live from the view model and may be null until it is known; most actions below return
     * early when it is null.
     */
    internal val boardId: String?
        get() = viewModel.boardId

    /**
     * Position 0 is the post header, so position 1 is the first row after it, placed 42dp below
     * the top. The scroll is repeated after the next layout pass because rows may not be measured
     * yet; the context check skips it if the fragment was detached meanwhile.
     */
    internal fun scrollToCommentsTop() {
        val offset = DensityUtils.dp2px(42, requireContext())
        val layoutManager = binding.commentsList.layoutManager as? LinearLayoutManager ?: return
        layoutManager.scrollToPositionWithOffset(1, offset)
        binding.commentsList.post {
            if (context != null) {
                (binding.commentsList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(1, offset)
            }
        }
    }

    /**
     * Bottom sheet for a long-pressed post image, with a save and a share entry plus a cancel
     * group.
     */
    private fun showMoreSheet() {
        val cells = listOf<BottomAction.CellItem>(
            BottomAction.ButtonCell(
                BaseR.id.common_save,
                getString(WordingR.string.common_save),
                textColor = FragmentLauncher.getColor(this, BaseR.color.gray_02)
            ),
            BottomAction.ButtonCell(
                BaseR.id.common_share,
                getString(WordingR.string.common_share),
                textColor = FragmentLauncher.getColor(this, BaseR.color.gray_02)
            )
        ).toTypedArray()
        val groups = arrayOf(
            BottomAction.ActionGroup(cells),
            BottomAction.createCancelGroup(requireContext(), FragmentLauncher.getColor(this, BaseR.color.gray_03))
        )
        BottomAction.newInstance(groups) { view ->
            when (view.id) {
                // Sharing needs a board id; with none the click handler returns and no share sheet
                // opens.
                BaseR.id.common_share -> {
                    ShareToSheet.show(
                        parentFragmentManager,
                        "",
                        ShareLinkBuilder.sharePost(postId, boardId ?: return@newInstance),
                        "Post"
                    )
                }

                // When the helper reports no storage request is needed, the image is saved at
                // once. Otherwise it is launched for both storage permissions only when
                // requestStoragePermissionIfDenied returns false, and the save runs from the
                // launcher callback.
                BaseR.id.common_save -> {
                    if (!PermissionHelper.isStorageRequest()) {
                        startSaveImageImpl()
                    } else if (!PermissionHelper.requestStoragePermissionIfDenied(requireContext(), permissionLauncher)) {
                        permissionLauncher.launch(
                            arrayOf(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"
                            )
                        )
                    }
                }
            }
        }.show(parentFragmentManager, "showMoreSheet")
    }

    /**
     * Does nothing when no image was long-pressed. The file lookup tries the original image first
     * and falls back to the thumbnail only when that returns null; all file work runs on the IO
     * dispatcher.
     */
    private fun startSaveImageImpl() {
        val previewImage = previewImage ?: return
        launch {
            val file = withContext(Dispatchers.IO) {
                OriginImageFileCoroutine(this@PostCommentDetailFragment, previewImage)()
            } ?: withContext(Dispatchers.IO) {
                ThumbImageFileCoroutine(this@PostCommentDetailFragment, previewImage)()
            }
            // Neither file was found: one error toast, then a normal return, so the completion
            // handler below does not toast again.
            if (file == null) {
                LogTag.warn(message = "No cache for preview image")
                AppToast.showError(getString(WordingR.string.image_save_to_album_error))
                return@launch
            }
            withContext(Dispatchers.IO) {
                SaveImageCoroutine(file, this@PostCommentDetailFragment)()
            }
            AppToast.showSuccess(getString(WordingR.string.image_save_to_album_success))
        }.invokeOnCompletion { error ->
            if (error != null && error !is CancellationException) {
                LogTag.error(throwable = error)
                AppToast.showError(getString(WordingR.string.image_save_to_album_error))
            }
        }
    }

    /**
     * Every branch that needs the post reads postState and returns when it has no data yet, so
     * taps before the first load do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> requireActivity().finish()

            R.id.layoutCoverInfo -> {
                val content = viewModel.postState.value?.data ?: return
                Router.toUser(content.authorUserId())
            }

            // Opening the composer needs loaded post data, board permissions that pass the
            // permission check, and a board id. The draft saved under the post id fills the sheet
            // and is updated on each text change.
            R.id.tvCommentContent, R.id.sourceMakeCommentLayout, R.id.tvComment -> {
                viewModel.postState.value?.data ?: return
                val permission = viewModel.board ?: return
                if (!CommentPermissions.check(permission, requireContext())) return
                commentInputSheet?.dismiss()
                // An exception while creating or showing the sheet is caught and dropped; the
                // return inside is non-local and leaves onClick.
                runCatching {
                    val boardId = boardId ?: return
                    commentInputSheet = BlockingCommentInputSheet.create(
                        SendInfo(boardId, postId, content = viewModel.getDraft(postId)),
                        true,
                        permission.canPostAudio,
                        textListener = { text -> viewModel.saveDraft(postId, text) }
                    ).showInput(
                        getString(WordingR.string.add_a_comment),
                        parentFragmentManager
                    ) { sendResult ->
                        viewModel.createComment(sendResult)
                    }
                }
            }

            // Translates the post body through the long-press menu helper; the link is only
            // visible for non-English app languages.
            R.id.tvTranslateViaGoogle -> {
                val content = viewModel.postState.value?.data ?: return
                LongPressMenu.translate(requireContext(), content.content())
            }

            R.id.bgProfile -> {
                Router.toBoard(boardId ?: return)
            }

            // Position -1 marks the post itself rather than a comment row.
            BaseR.id.appTopBarMore -> {
                val content = viewModel.postState.value?.data ?: return
                viewModel.moreAction(
                    parentFragmentManager, content, v, -1, boardInfo = viewModel.board
                )
            }

            BaseR.id.appTopBarFollowUser -> {
                val author = viewModel.postState.value?.data?.author() ?: return
                val followView = v as UserFollowStateView
                // With the chat entry shown (a followed author), the tap opens the chat, with
                // loading shown until it ends, whether it succeeds or fails. Follow goes through
                // the view model. Tracking fires in both cases.
                if (followView.isChatVisible) {
                    followView.setLoading(true)
                    launch {
                        startChat(author.id)
                    }.invokeOnCompletion {
                        followView.setLoading(false)
                    }
                } else {
                    viewModel.dealUserFollowState(userContext.getUserId(), author)
                }
                Track.logUserFollowPost(author.id)
            }

            // A second tap on an active upvote undoes it and skips tracking. The post is voted on
            // with a null comment id and position -1, while comment votes in onItemClick pass the
            // comment id and adapter position. Tracking runs only when the content is a
            // CommunityPost.
            R.id.ivVote, R.id.tvVoteCount -> {
                val content = viewModel.postState.value?.data ?: return
                if (content.isVoteUp()) {
                    viewModel.undoLikeOP(boardId ?: return, postId, null, -1, VoteType.up())
                    return
                }
                viewModel.likeOP(boardId ?: return, postId, null, -1)
                val board = content as? CommunityPost
                if (board != null) {
                    Track.logCommunityUpvote(board.boardId(), board.boardName() ?: "")
                }
            }

            // Same toggle as the upvote branch, for down votes.
            CommonR.id.ivDownVote, CommonR.id.tvDownVoteCount -> {
                val content = viewModel.postState.value?.data ?: return
                if (content.isVoteDown()) {
                    viewModel.undoLikeOP(boardId ?: return, postId, null, -1, VoteType.down())
                    return
                }
                viewModel.likeOP(boardId ?: return, postId, null, -1, VoteType.down())
                val board = content as? CommunityPost
                if (board != null) {
                    Track.logCommunityDownvote(board.boardId(), board.boardName() ?: "")
                }
            }

            R.id.layoutQuoteBoard -> {
                val board = viewModel.postState.value?.data as? CommunityPost ?: return
                Router.toBoard(board.boardId())
            }

            // Opens the collection picker for the current user and this post id; tracking again
            // only for a CommunityPost.
            R.id.ivSave -> {
                val content = viewModel.postState.value?.data ?: return
                PickCollectionFolderSheet.show(
                    parentFragmentManager,
                    PickCollectionArgs(userContext.getUserId(), CollectionTargetType.POST.text, content.id())
                )
                val board = content as? CommunityPost
                if (board != null) {
                    Track.logCommunitySave(board.boardId(), board.boardName() ?: "")
                }
            }
        }
    }

    /**
     * Dismissing while state may already be saved avoids the state-loss exception; the reference
     * is cleared so the sheet is not kept past the view.
     */
    override fun onDestroyView() {
        commentInputSheet?.dismissAllowingStateLoss()
        commentInputSheet = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated without a parent because it becomes a list row through CustomViewAdapter below.
        val sourceBinding = ViewPsotCommentSourceContentBinding.inflate(layoutInflater, null, false)
        this.sourceBinding = sourceBinding

        val itemBinding = sourceBinding.commentSource
        // The author row and more button of the reused cell are hidden; the author shows in the
        // top bar cover instead, made visible only when the post has an author.
        itemBinding.ivMore.isVisible = false
        itemBinding.tvUsername.isVisible = false
        itemBinding.tvUserExtra.isVisible = false
        itemBinding.ivUserCover.isVisible = false
        itemBinding.root.updatePadding(top = 0)
        itemBinding.tvFeedTitle.textSize = 17f
        itemBinding.tvCommentContent.enableExpand = false
        TextViewKt.enableSelectableText(itemBinding.tvCommentContent)
        ColorUtils.roundCorners(itemBinding.ivQuoteBoardCover, 2)
        TextViewKt.enableSelectableText(itemBinding.tvFeedTitle)
        // Shown for any app language other than English.
        itemBinding.tvTranslateViaGoogle.isVisible =
            LanguageConstants.currentLanguage() != Locale.ENGLISH.language
        itemBinding.tvTranslateViaGoogle.setOnClickListener(this)
        itemBinding.tvCommentContent.setOnClickListener(this)
        // Anchors the image pager to the top of the cell, with no margin, instead of below another
        // view.
        itemBinding.imagesPager.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToBottom = ConstraintLayout.LayoutParams.UNSET
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = 0
        }
        itemBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = 0
        }
        // Records which image was pressed before opening the sheet, because the save action reads
        // previewImage later.
        itemBinding.imagesPager.onLongPressed = {
            previewImage = it
            showMoreSheet()
        }
        itemBinding.imagesPager.setupListener(viewLifecycleOwner)

        binding.commentsList.itemAnimator = null
        val barCoverBinding = ViewTopBarCoverInfoBinding.bind(requireNotNull(binding.appTopBar.contentView))
        barCoverBinding.ivUserCover.setSize(12)
        sourceBinding.sourceMakeCommentLayout.setOnClickListener(this)
        // Own avatar and placeholder start hidden and appear once a non-null user info is emitted;
        // the second collector fills the avatar from the same flow.
        ColorUtils.hide(sourceBinding.ivMyCover)
        ColorUtils.hide(sourceBinding.tvMakeCommentHolder)
        launch {
            userContext.userInfoFlow().filterNotNull().collect {
                sourceBinding.ivMyCover.isVisible = true
                sourceBinding.tvMakeCommentHolder.isVisible = true
            }
        }
        launch {
            userContext.userInfoFlow().filterNotNull().collect(UserCoverCollector(this@PostCommentDetailFragment, sourceBinding))
        }

        binding.appTopBar.findTypedView<ImageView>(BaseR.id.nav_back).imageTintList =
            ColorStateList.valueOf(FragmentLauncher.getColor(this, BaseR.color.gray_01))
        binding.appTopBar.addRightIconButton(
            BaseR.id.appTopBarMore,
            BaseR.drawable.ic_more,
            FragmentLauncher.getColor(this, BaseR.color.gray_01)
        )
        val followView = UserFollowStateView(requireContext())
        followView.id = BaseR.id.appTopBarFollowUser
        binding.appTopBar.addRightView(followView, DensityUtils.dp2px(28, requireContext()))
        followView.followingShowChat = true
        // Initial follow state until the post loads and a collector updates it through
        // updateFollowState.
        followView.updateFollowState("none", "blocked")
        binding.appTopBar.layoutContentView()
        binding.bottomCommentBar.clickListener = this
        barCoverBinding.root.setOnClickListener(this)

        val sortFilterView = sourceBinding.totalAndSort.sortFilterView
        val defaultTitle = getString(WordingR.string.common_default)
        // Option ids are 0, 1 and 5; picking the second entry passes id 1 to SortTypes.fromId,
        // then the comment list reloads with that order.
        val sortOptions = listOf(
            SortFilterInfo(getString(WordingR.string.common_default), 0),
            SortFilterInfo(getString(WordingR.string.common_new), 1),
            SortFilterInfo(getString(WordingR.string.common_old), 5)
        )
        val arrowColor = ColorUtils.getColorCompat(requireContext(), BaseR.color.gray_03)
        val selectedBackgroundColor = ColorUtils.getColorCompat(requireContext(), BaseR.color.bg_03)
        sortFilterView.setFilters(
            listOf(
                SortFilterInfo(
                    defaultTitle,
                    0,
                    sortOptions,
                    drawableId = BaseR.drawable.ic_sort_filter,
                    mode = 1,
                    marginEndDP = 0,
                    activeColor = arrowColor,
                    activeBgColor = selectedBackgroundColor
                )
            )
        )
        sortFilterView.onSortFilterClick = {
            viewModel.setSortOrder(SortTypes.fromId(it.id()))
            commentsAdapter.refresh()
        }
        binding.appTopBar.setClickListener(this)

        // Retry re-inits with the view model's board id, while the first init below uses the board
        // id from the arguments.
        binding.stateLayout.setContentViews(binding.commentsList, binding.bottomCommentBar)
        binding.stateLayout.setOnErrorRetryClick {
            viewModel.init(boardId, postId)
        }

        // The shared model is handed to the view model before init, so it is set for the first
        // load.
        val shareViewModel = sharedViewModel(SharePostCommentViewModel::class.java, true)
        viewModel.shareModel = shareViewModel
        val argBoardId = requireArguments().getString("boardId")
        viewModel.init(argBoardId, postId)

        // Defaults to true when the argument is absent; the quote board is then only shown when
        // the arguments also carry no board id.
        val showQuoteBoard = requireArguments().getBoolean(EXTRA_SHOW_BOARD_QUOTE, true)
        if (showQuoteBoard) {
            sourceBinding.commentSource.layoutQuoteBoard.setOnClickListener(this)
        }

        // Caps the state row at 60% of screen height and sizes the empty view's first child to
        // 30%; on a 2000px screen that gives 1200px and 600px.
        val maxViewHeight = (resources.displayMetrics.heightPixels * 0.6).toInt()
        val stateAdapter = StateAdapter(
            maxViewHeight,
            R.layout.view_post_comment_empty,
            { emptyView ->
                val child = ColorUtils.getChildAtOrNull(emptyView as ViewGroup, 0)
                child?.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = (resources.displayMetrics.heightPixels * 0.3).toInt()
                }
            },
            {
                // The state row's retry reloads the post and refreshes the comment pages together.
                viewModel.init(boardId, postId)
                commentsAdapter.refresh()
            }
        )
        // Opened with a tag: jump to the comments once they are loaded.
        val hasTag = Ref.BooleanRef().apply { element = !requireArguments().getString("tag").isNullOrEmpty() }
        binding.commentsList.layoutManager = LinearLayoutManager(requireContext())
        // Final row order: post header at index 0, comment rows with load-more, state row last.
        val concatAdapter = commentsAdapter.withLoadMore(
            lifecycle,
            // Rows on screen, or a load still running, show no state row.
            loadStateListener = JumpStateHandler(hasTag, this, stateAdapter),
            loadMoreAction = { viewModel.loadMoreCommentsFlow() }
        )
        concatAdapter.addAdapter(0, CustomViewAdapter(content = { sourceBinding.root }))
        concatAdapter.addAdapter(stateAdapter)
        binding.commentsList.adapter = concatAdapter
        commentsAdapter.setOnItemClickListener(this)

        // Ads load only when enabled; the ad container is emptied when the view lifecycle is
        // destroyed so the ad views are not kept.
        if (AdConfig.isEnabled()) {
            val adLoader = NativeAdSource(requireContext())
            launch {
                attachAd(adLoader, this@PostCommentDetailFragment, sourceBinding)
            }
            viewLifecycleOwner.lifecycle.doOnDestroy {
                sourceBinding.adsView.removeAllViews()
            }
        }

        // Local to this view, so each recreated view scrolls to the top once, on its first state
        // with post data.
        var firstBind = true
        // Binds the post into the state layout, top bar, header and bottom bar; the keyboard
        // request is consumed by the first post handled.
        val stateCollector = PostCommentStateCollector<ContentItem>(
            this, viewModel.getDraft(postId), barCoverBinding, sourceBinding,
            Ref.BooleanRef().apply { element = true }, followView, showQuoteBoard && argBoardId.isNullOrEmpty()
        )
        launch {
            // Every non-null state reaches the collector, including ones without data; the
            // visibility and scroll steps below run only once data exists.
            viewModel.postState.filterNotNull().collect { state ->
                stateCollector.emit(state)
                val content = state.data ?: return@collect
                val author = content.author()
                barCoverBinding.root.isVisible = author != null
                sourceBinding.commentSource.layoutQuoteBoard.isVisible =
                    showQuoteBoard && argBoardId.isNullOrEmpty()
                if (firstBind) {
                    firstBind = false
                    binding.commentsList.scrollToPosition(0)
                }
            }
        }
        launch {
            viewModel.count.collect(CommentCountCollector(sourceBinding, this@PostCommentDetailFragment))
        }
        // Follow button and comment placeholder follow the login state.
        launch {
            AppEvents.subscribe<LoginStateEvent> { event ->
                followView.isVisible = event.isLoggedIn
                sourceBinding.tvMakeCommentHolder.isVisible = event.isLoggedIn
            }
        }
        launch {
            AppEvents.subscribe<AppEvent>(CommentEventHandler(this@PostCommentDetailFragment, sourceBinding, followView))
        }
        launch {
            // Edits come back through the share model, so only new comments and replies reach it.
            // drop(1): the state flow replays its last send result to a recreated view (back from a
            // reply thread), which was handled already.
            CommentFilterFlow(viewModel.sendResults.drop(1).filterNotNull())
                .collect(CommentAddedCollector(this@PostCommentDetailFragment))
        }
        // Send results relayed through the shared model, such as edits, are handled here.
        launch {
            collectSendResults(shareViewModel)
        }
    }

    /**
     * Only clicks from the comments adapter are handled; the header and state rows are ignored.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter !is CommentsAdapter) return
        val item = commentsAdapter.getItem(position) as? ContentItem ?: return
        when (view.id) {
            // Replies keep their draft under the comment id, separate from the post's draft, and
            // the new reply is created with the row position. Here the open sheet is dismissed
            // before the permission check, so a failed check still closes it.
            R.id.layoutCommentCell, R.id.tvCommentContent -> {
                commentInputSheet?.dismiss()
                val permission = viewModel.board ?: return
                if (!CommentPermissions.check(permission, requireContext())) return
                val boardId = boardId ?: return
                commentInputSheet = BlockingCommentInputSheet.create(
                    SendInfo(boardId, postId, item.id(), viewModel.getDraft(item.id())),
                    true,
                    permission.canPostAudio,
                    textListener = { viewModel.saveDraft(item.id(), it) }
                ).showInput(
                    getString(WordingR.string.reply_to_x, item.authorUsername()),
                    parentFragmentManager
                ) { sendResult ->
                    viewModel.createComment(sendResult, position)
                }
            }

            // The item is published to the view model before the reply thread opens. The thread
            // gets a copy of these arguments plus replyId, and this board id when the arguments
            // had none.
            R.id.summayReplyView -> {
                viewModel.publishPostUpdate(item)
                FragmentLauncher.startFragment(
                    requireActivity(),
                    FragmentLauncher.withArgs(PostCommentReplyDetailFragment()) {
                        putAll(requireArguments())
                        if (requireArguments().getString("boardId").isNullOrEmpty()) {
                            putString("boardId", boardId)
                        }
                        putString("replyId", item.id())
                    }
                )
            }

            // Passes the row position, the post author's user id from the adapter and the shared
            // AI friend model to the view model's action sheet.
            R.id.ivMore -> {
                viewModel.moreAction(
                    parentFragmentManager,
                    item,
                    view,
                    position,
                    boardInfo = viewModel.board,
                    opUid = commentsAdapter.opUserId,
                    aiFriendModel = sharedViewModel(AIFriendAPIModel::class.java)
                )
            }

            // Same toggle as the post vote in onClick, keyed by this comment's id and row
            // position; an undo skips tracking.
            R.id.ivVote, R.id.tvVoteCount -> {
                val comment = adapter.getItem(position) as? ContentItem ?: return
                if (comment.isVoteUp()) {
                    viewModel.undoLikeOP(boardId ?: return, postId, comment.id(), position, VoteType.up())
                } else {
                    viewModel.likeOP(boardId ?: return, postId, comment.id(), position)
                    val board = comment as? CommunityPost
                    if (board != null) {
                        Track.logCommunityUpvote(board.boardId(), board.boardName() ?: "")
                    }
                }
            }

            // Down vote counterpart of the branch above.
            CommonR.id.ivDownVote, CommonR.id.tvDownVoteCount -> {
                val comment = adapter.getItem(position) as? ContentItem ?: return
                if (comment.isVoteDown()) {
                    viewModel.undoLikeOP(boardId ?: return, postId, comment.id(), position, VoteType.down())
                } else {
                    viewModel.likeOP(boardId ?: return, postId, comment.id(), position, VoteType.down())
                    val board = comment as? CommunityPost
                    if (board != null) {
                        Track.logCommunityDownvote(board.boardId(), board.boardName() ?: "")
                    }
                }
            }
        }
    }

    internal fun updateFollowState(view: UserFollowStateView, followState: String, blockState: String) {
        view.updateFollowState(followState, blockState)
    }

    companion object {
        private const val EXTRA_POST_ID = "postId"
        private const val EXTRA_SHOW_BOARD_QUOTE = "showQuoteBoard"

        /**
         * Shows the ad container, removes its currently visible children, then adds the new ad
         * view full width with its own height and an 8dp top margin. Hidden children stay in
         * place.
         */
        internal fun attachSourceViewSafely(
            sourceBinding: ViewPsotCommentSourceContentBinding,
            fragment: PostCommentDetailFragment,
            adView: View
        ) {
            sourceBinding.adsView.isVisible = true
            for (child in sourceBinding.adsView.children.filter { it.visibility == View.VISIBLE }) {
                ColorUtils.removeFromParent(child)
            }
            sourceBinding.adsView.addView(
                adView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = DensityUtils.dp2px(8, fragment.context)
                }
            )
        }
    }
}
