/*
 * Shows one reply thread of a post: the source comment sits as a header row at the top of a paged
 * list of replies, and the user can reply to it, vote on it or open its more-actions menu, and can
 * do the same for each reply. onViewCreated inflates and trims the header, asks the view model to
 * load the source reply, then starts collectors that pass combined post and reply state, the reply
 * count, app events, send results and the shared post-comment model to binder classes. Header and
 * bottom-input taps go through onClick, which reads the item from the shared post-detail view
 * model. Row taps go through onItemClick, which reads the item from commentsAdapter.
 */
package pdb.app.profilebase.post

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.wigets.ReadMoreTextView
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.profilebase.R
import pdb.app.profilebase.comment.BlockingCommentInputSheet
import pdb.app.profilebase.comment.CommentsAdapter
import pdb.app.profilebase.comment.SendInfo
import pdb.app.profilebase.databinding.FragmentPostCommentReplyDetailBinding
import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.repo.common.VoteType
import unnamed.AppEvents
import unnamed.ColorUtils2
import unnamed.ContentItem
import unnamed.DensityUtils
import unnamed.FragmentViewBindingDelegate
import unnamed.BaseEvent
import unnamed.ItemClickListener as OnItemClickListener
import unnamed.CommentPermissions as PostPermissions
import unnamed.PostUtils
import unnamed.TextViewKt as TypefaceUtil

class PostCommentReplyDetailFragment :
    BaseUserCommentFragment<PostCommentReplyDetailViewModel>(
        R.layout.fragment_post_comment_reply_detail,
        PostCommentReplyDetailViewModel::class.java
    ),
    View.OnClickListener,
    OnItemClickListener {

    /**
     * Bound from the fragment's view through the delegate, so it is only usable while that view
     * exists.
     */
    internal val binding by FragmentViewBindingDelegate { fragment -> FragmentPostCommentReplyDetailBinding.bind(fragment.requireView()) }
    /**
     * Kept in a field only so onDestroyView can drop it. It is null before onViewCreated and after
     * the view is destroyed.
     */
    private var sourceContentBinding: ViewCommentReplySourceContentBinding? = null

    /**
     * At most one sheet is kept, because every branch that opens a new sheet dismisses the
     * previous one first.
     */
    internal var commentInputSheet: BlockingCommentInputSheet? = null

    /**
     * Read as the parentId when replying to a list row. While it is null, those replies are sent
     * with a null parent.
     */
    internal var sourceComment: ContentItem? = null
    /**
     * Created with the fragment rather than the view, so it outlives view recreation. It is built
     * with richText set to true.
     */
    internal val commentsAdapter = CommentsAdapter(richText = true)

    /**
     * The !! throws on first access if the arguments lack the key, so all three ids must be
     * supplied when the fragment is created.
     */
    internal val boardId by lazy { requireArguments().getString(ARG_BOARD_ID)!! }
    internal val postId by lazy { requireArguments().getString(ARG_POST_ID)!! }
    internal val rootId by lazy { requireArguments().getString(ARG_REPLY_ID)!! }

    /**
     * Dispatches by view id. Taps on any id not listed here, or with a null view, do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            pdb.app.base.R.id.nav_back -> {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            R.id.tvCommentContent, pdb.app.base.R.id.etInput, pdb.app.base.R.id.tvPost,
            R.id.bottomInput,
            R.id.tvComment -> {
                // The target comment is the shared post-detail view model's postUpdate value, not
                // sourceComment. The tap does nothing if that value is null, if no board is
                // loaded, or if the permission check fails.
                val postDetailVM = sharedViewModel(PostCommentDetailViewModel::class.java, true)
                val op = postDetailVM.postUpdate.value ?: return
                val board = viewModel.currentBoard() ?: return
                if (!PostPermissions.check(board, requireContext())) return

                // Dismissing first keeps two input sheets from stacking.
                commentInputSheet?.dismiss()
                val sourceComment = op
                // The prefilled content is whatever consumeReplyId returns for this id, and
                // textListener stores every draft under the same id, so drafts pair up by comment
                // id. Images are always allowed, audio only when the board allows it, and sending
                // hands the draft to createComment.
                commentInputSheet = BlockingCommentInputSheet.create(
                    SendInfo(
                        fromId = boardId,
                        resourceId = postId,
                        replyId = sourceComment.id(),
                        content = viewModel.consumeReplyId(sourceComment.id()),
                        isReplyPage = true,
                        replyToIdInfo = PostUtils.coverInfoOf(sourceComment),
                    ),
                    enableReplyImages = true,
                    enableReplyAudio = board.canPostAudio,
                    textListener = { draft ->
                        viewModel.setPendingReply(sourceComment.id(), draft)
                    },
                ).showInput(
                    hint = getString(
                        pdb.app.wording.R.string.reply_to_x,
                        sourceComment.authorUsername()
                    ),
                    fm = parentFragmentManager,
                ) { commentDraft ->
                    viewModel.createComment(commentDraft)
                }
            }

            // Position -1 is passed because the header comment is not a row of commentsAdapter.
            R.id.ivCommentMore -> {
                val postDetailVM = sharedViewModel(PostCommentDetailViewModel::class.java, true)
                val opComment = postDetailVM.postUpdate.value ?: return
                viewModel.moreAction(
                    parentFragmentManager,
                    opComment,
                    moreView = v,
                    position = -1,
                    boardInfo = viewModel.currentBoard(),
                    hideCollect = false,
                )
            }

            // Toggles the up-vote: an existing up-vote is undone with VoteType.up(), otherwise
            // likeOP is called without a vote type. Position is -1 for the header.
            R.id.ivVote, R.id.tvVoteCount -> {
                val postDetailVM = sharedViewModel(PostCommentDetailViewModel::class.java, true)
                val opComment = postDetailVM.postUpdate.value ?: return
                if (opComment.isVoteUp()) {
                    viewModel.undoLikeOP(boardId, postId, opComment.id(), -1, VoteType.up())
                } else {
                    viewModel.likeOP(boardId, postId, opComment.id(), -1)
                }
            }

            // Mirrors the up-vote toggle, passing VoteType.down() both to undo a down-vote and to
            // cast one.
            pdb.app.common.R.id.ivDownVote, pdb.app.common.R.id.tvDownVoteCount -> {
                val postDetailVM = sharedViewModel(PostCommentDetailViewModel::class.java, true)
                val opComment = postDetailVM.postUpdate.value ?: return
                if (opComment.isVoteDown()) {
                    viewModel.undoLikeOP(boardId, postId, opComment.id(), -1, VoteType.down())
                } else {
                    viewModel.likeOP(boardId, postId, opComment.id(), -1, VoteType.down())
                }
            }
        }
    }

    /**
     * The sheet is closed and both references are cleared so the fragment does not hold the
     * destroyed view's header or sheet.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        commentInputSheet?.dismissAfterSuccess()
        commentInputSheet = null
        sourceContentBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated without a parent and not attached, because the list later adds it as its own
        // header row.
        val sourceBinding =
            ViewCommentReplySourceContentBinding.inflate(layoutInflater, null, false).also { sourceContentBinding = it }
        val sourceCommentBinding = sourceBinding.commentSource
        sourceCommentBinding.ivMore.isVisible = false

        // tvName holds ivUserCover, which is resized to a 40 by 40 dp square.
        val tvName = sourceCommentBinding.ivUserCover
        val tvNameLp = tvName.layoutParams
        tvNameLp.height = DensityUtils.dpToPx(40, context)
        tvNameLp.width = DensityUtils.dpToPx(40, context)
        tvName.layoutParams = tvNameLp

        val tvComment = sourceCommentBinding.contentAlignLine
        val tvCommentLp = tvComment.layoutParams as MarginLayoutParams
        tvCommentLp.marginStart = DensityUtils.dpToPx(42, requireContext())
        tvComment.layoutParams = tvCommentLp
        val imagesLayout = sourceCommentBinding.imagesLayout
        // Shrinks the header's images to 0.88 of their normal scale.
        imagesLayout.extraScale = 0.88f
        // Profile widgets, comment icon, reply summary, comment count, votes and the more button
        // are hidden, so the header shows only author, text and images.
        sourceCommentBinding.bgProfile.isVisible = false
        sourceCommentBinding.tvProfileName.isVisible = false
        sourceCommentBinding.tvProfileSubCat.isVisible = false
        sourceCommentBinding.ivProfileCover.isVisible = false
        sourceCommentBinding.ivProfileCatIcon.isVisible = false
        ColorUtils2.applyColor(
            sourceCommentBinding.ivUserCover,
            Color.WHITE
        )


        sourceCommentBinding.ivComment.isVisible = false
        sourceCommentBinding.summaryReplyView.isVisible = false
        sourceCommentBinding.tvCommentCount.isVisible = false

        // The header text stays selectable, and tapping it runs onClick's reply branch for
        // tvCommentContent.
        val etInput: ReadMoreTextView = sourceCommentBinding.tvCommentContent
        TypefaceUtil.enableSelectableText(etInput)

        sourceCommentBinding.votesView.isVisible = false

        etInput.setOnClickListener(this)

        // Making the field non-focusable stops in-place typing, so a tap opens the reply sheet
        // through onClick instead.
        binding.bottomInput.etInput.isFocusable = false
        binding.bottomInput.etInput.setOnClickListener(this)
        binding.bottomInput.tvPost.setOnClickListener(this)
        binding.appTopBar.setClickListener(this)

        val sharePostCommentVM =
            sharedViewModel(SharePostCommentViewModel::class.java, true)
        // Assigned before loading and before the collectors start, so the view model has the
        // shared model from the start.
        viewModel.shareModel = sharePostCommentVM

        viewModel.loadSourceReplyComment(boardId, postId, rootId)

        // The header binds through the list's image requests, at once when the post page handed
        // its reply over: before the list has its adapter, they need the context given here.
        commentsAdapter.setContext(requireContext())
        // combine emits only after both flows have emitted once, then again whenever either
        // changes. Each pair is wrapped in CommentSourceMerger and handed to CommentSourceBinder.
        launchInLifecycle {
            val postDetailVM = sharedViewModel(PostCommentDetailViewModel::class.java, true)
            postDetailVM.postUpdate.combine(viewModel.replyDetailStateFlow) { post, detail -> CommentSourceMerger(post, detail) }
                .collect(CommentSourceBinder(this@PostCommentReplyDetailFragment, sourceBinding))
        }

        // Every value of the reply count goes to TotalCountBinder along with the header binding.
        launchInLifecycle {
            viewModel.count.collect(TotalCountBinder(sourceBinding, this@PostCommentReplyDetailFragment))
        }

        // App events of type BaseEvent are handled by ReplyEventHandler for as long as the
        // lifecycle collector runs.
        launchInLifecycle {
            AppEvents.observe<BaseEvent>(ReplyEventHandler(this@PostCommentReplyDetailFragment, sourceBinding))
        }

        // Null send results are skipped, so ReplyStateCollector sees only real outcomes.
        launchInLifecycle {
            viewModel.sendResults.filterNotNull()
                .collect(ReplyStateCollector(this@PostCommentReplyDetailFragment))
        }
        // ReplyObserverJob gets the same shared model that was given to the view model above.
        launchInLifecycle {
            ReplyObserverJob(sharePostCommentVM, this@PostCommentReplyDetailFragment, sourceBinding).observe()
        }
        // The layout manager is set before the adapter, and scrollToPosition relies on it being a
        // LinearLayoutManager.
        binding.rvComments.layoutManager = LinearLayoutManager(requireContext())

        // withLoadMore returns a ConcatAdapter and passes the fragment lifecycle plus a lambda
        // that asks the view model for the next page of replies.
        val commentsConcatAdapter: ConcatAdapter = commentsAdapter
            .withLoadMore(lifecycle) { viewModel.loadMoreReplyCommentsFlow() }
        // The source comment is shown as the first row of the list
        commentsConcatAdapter.addAdapter(0, CustomViewAdapter(content = SourceContentViewProvider(sourceBinding)))
        // Because the header adapter sits first in the ConcatAdapter, list positions count the
        // header before any reply.
        binding.rvComments.adapter = commentsConcatAdapter

        // Only taps inside commentsAdapter rows reach onItemClick. Header taps use onClick
        // instead.
        commentsAdapter.setOnItemClickListener(this)
    }

    /**
     * 滚动到指定位置
     */
    fun scrollToPosition(position: Int) {
        // Negative positions are ignored, and so is any layout manager other than a
        // LinearLayoutManager.
        if (position < 0) return
        val layoutManager = binding.rvComments.layoutManager
        if (layoutManager !is LinearLayoutManager) return
        // Scrolls twice: now, and again from a posted runnable once children are laid out. For
        // example, scrollToPosition(5) places row 5 flush at the top both times.
        layoutManager.scrollToPositionWithOffset(position, 0)
        binding.rvComments.post {
            scrollToPositionAfterLayout(position)
        }
    }

    private fun scrollToPositionAfterLayout(position: Int) {
        // The posted runnable can run after the fragment detaches. A null context ends it before
        // the binding is touched.
        if (context == null) return
        val layoutManager = binding.rvComments.layoutManager as LinearLayoutManager
        // After finished layout children, forcing scroll again
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * The position indexes commentsAdapter directly, and items that are not ContentItem are
     * ignored.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is CommentsAdapter) {
            val item = commentsAdapter.getItem(position) as? ContentItem ?: return
            when (view.id) {
                // Replies to a row set replyId to the tapped item and parentId to sourceComment,
                // so the thread root travels with the reply.
                R.id.layoutCommentCell, R.id.tvCommentContent -> {
                    commentInputSheet?.dismiss()
                    val board = viewModel.currentBoard() ?: return
                    if (!PostPermissions.check(board, requireContext())) return

                    commentInputSheet = BlockingCommentInputSheet.create(
                        SendInfo(
                            fromId = boardId,
                            resourceId = postId,
                            replyId = item.id(),
                            content = viewModel.consumeReplyId(item.id()),
                            isReplyPage = true,
                            parentId = sourceComment?.id(),
                            replyToIdInfo = PostUtils.coverInfoOf(item),
                        ),
                        enableReplyImages = true,
                        enableReplyAudio = board.canPostAudio,
                        textListener = { draft -> viewModel.setPendingReply(item.id(), draft) },
                    ).showInput(
                        hint = getString(
                            pdb.app.wording.R.string.reply_to_x,
                            item.authorUsername(),
                        ),
                        fm = parentFragmentManager,
                    ) { commentDraft -> viewModel.createComment(commentDraft) }
                }

                // Unlike the header menu, this passes the row position, the adapter's op user id
                // and the shared AI-friend model.
                R.id.ivMore -> {
                    viewModel.moreAction(
                        parentFragmentManager,
                        item,
                        moreView = view,
                        position = position,
                        boardInfo = viewModel.currentBoard(),
                        hideCollect = false,
                        opUid = commentsAdapter.opUserId,
                        aiFriendModel = sharedViewModel(AIFriendAPIModel::class.java),
                    )
                }

                // The row position is passed so the view model can update that row, where the
                // header uses -1.
                R.id.ivVote, R.id.tvVoteCount -> {
                    val comment = adapter.getItem(position) as? ContentItem ?: return
                    if (comment.isVoteUp()) {
                        viewModel.undoLikeOP(boardId, postId, comment.id(), position, VoteType.up())
                    } else {
                        viewModel.likeOP(boardId, postId, comment.id(), position)
                    }
                }

                pdb.app.common.R.id.ivDownVote, pdb.app.common.R.id.tvDownVoteCount -> {
                    val comment = adapter.getItem(position) as? ContentItem ?: return
                    if (comment.isVoteDown()) {
                        viewModel.undoLikeOP(boardId, postId, comment.id(), position, VoteType.down())
                    } else {
                        viewModel.likeOP(boardId, postId, comment.id(), position, VoteType.down())
                    }
                }
            }
        }
    }

    /**
     * Argument keys read by the lazy id properties above.
     */
    companion object {
        private const val ARG_BOARD_ID = "boardId"
        private const val ARG_POST_ID = "postId"
        private const val ARG_REPLY_ID = "replyId"
    }
}
