/*
 * Shows one reply comment as a header row above a paged list of the replies under it, and lets the
 * user reply, edit, vote and react to deletions. onViewCreated inflates the header binding, wires
 * the clicks and asks the view model to load the source reply. It then collects several flows: the
 * load state fills the header, the reply count fills its total line, the send and edit results
 * update the sheet and the list, and AppEvents carries votes and deletions. Every reply or edit
 * goes through one BlockingCommentInputSheet kept in inputSheet, and each opener dismisses the
 * previous sheet before replacing it.
 */
package pdb.app.profilebase.comment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.FragmentCommentReplyDetailBinding
import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import pdb.app.repo.common.VoteType
import unnamed.AppEvents
import unnamed.ColorUtils2
import unnamed.DeleteCommentEvent as CommentRemovedEvent
import unnamed.VoteEvent
import unnamed.ContentItem
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.TimeFormatter
import unnamed.ViewBindingProperty
import unnamed.bindAuthor
import unnamed.catchError as catchErrors
import unnamed.PostUtils.coverInfoOf
import unnamed.dpToPx
import unnamed.enableSelectableText
import unnamed.getColorCompat
import unnamed.hasVoice as isVoiceEnabled
import unnamed.PostUtils.voteTypeOf

/**
 * Implements both listener interfaces itself, so clicks on header views, the bottom input and list
 * cells all end up in onClick or onItemClick.
 */
class CommentReplyDetailFragment : BaseUserCommentFragment<AnalysisCommentDetailViewModel>(
    R.layout.fragment_comment_reply_detail,
    AnalysisCommentDetailViewModel::class.java
), View.OnClickListener, OnItemClickListener {
    // The root may be a StateLayout wrapping the real content; bind against that content when present.
    private val binding by ViewBindingProperty { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            // When the StateLayout has no content view, the binding falls back to the root itself.
            FragmentCommentReplyDetailBinding.bind(root.contentView ?: fragment.requireView())
        } else {
            FragmentCommentReplyDetailBinding.bind(fragment.requireView())
        }
    }
    /**
     * Header binding, created in onViewCreated and shown as the list's first row through
     * CustomViewAdapter; it is null before that.
     */
    private var sourceBinding: ViewCommentReplySourceContentBinding? = null
    /**
     * The three ids are read on first use, and a missing key throws, so the fragment must be
     * created with the profileId, id and replyId strings.
     */
    private val profileId by lazy { requireArguments().getString("profileId")!! }
    private val analysisId by lazy { requireArguments().getString("id")!! }
    private val replyId by lazy { requireArguments().getString("replyId")!! }
    /**
     * This is the only sheet being tracked; each path that opens a new sheet dismisses or replaces
     * this one first.
     */
    private var inputSheet: BlockingCommentInputSheet? = null
    private val commentsAdapter = CommentsAdapter(
        richText = true
    )
    /**
     * Holds the last loaded header comment, or null until the state carries data; delete events
     * are matched against it and it becomes the parentId of replies and edits.
     */
    private var sourceComment: ContentItem? = null

    override fun onClick(v: View?) {
        // Tapping any of these views, including the non-focusable bottom input, opens a reply to
        // the header comment.
        val hasInputBtn = v?.id == R.id.tvCommentContent || v?.id == pdb.app.base.R.id.etInput || v?.id == pdb.app.base.R.id.tvPost || v?.id == R.id.bottomInput || v?.id == R.id.tvComment
        when {
            v?.id == pdb.app.base.R.id.nav_back -> requireActivity().onBackPressedDispatcher.onBackPressed()
            hasInputBtn -> {
                // Nothing opens until the source comment has loaded.
                val item = viewModel.state.value.data ?: return
                inputSheet?.dismiss()
                // The draft saved for this item id becomes the starting text, and textListener
                // stores every change back under the same id, so a dismissed sheet keeps its
                // draft.
                inputSheet = BlockingCommentInputSheet.create(
                    sendInfo = SendInfo(
                        fromId = profileId,
                        resourceId = analysisId,
                        replyId = item.id(),
                        content = viewModel.takePendingAnalysisId(item.id()),
                        isReplyPage = true,
                        replyToIdInfo = coverInfoOf(item)
                    ),
                    textListener = { viewModel.setPendingIds(item.id(), it) }
                ).showInput(getString(pdb.app.wording.R.string.reply_to_x, item.authorUsername()), parentFragmentManager) {
                    // The sheet's send callback passes its result to createComment; non-edit
                    // outcomes are handled by the sendResultFlow collector below.
                    viewModel.createComment(it)
                }
            }

            v?.id == R.id.ivCommentMore -> {
                val item = viewModel.state.value.data ?: return
                // A position of -1 stands for the header comment, which matches the position < 0
                // checks in the delete-event and dealStateFlow handlers.
                viewModel.moreAction(childFragmentManager, item, v, -1)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any open sheet is closed with the view, and the reference is dropped so a recreated view
        // does not touch the old sheet.
        inputSheet?.dismissAfterSuccess()
        inputSheet = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated with no parent; CustomViewAdapter attaches it later as the list's first row.
        val sourceBinding = ViewCommentReplySourceContentBinding.inflate(layoutInflater, null, false)
        this.sourceBinding = sourceBinding
        sourceBinding.apply {
            commentSource.ivMore.isVisible = false
            // The header avatar is set to a 40dp square, and dpToPx converts this to pixels for
            // the screen density.
            commentSource.ivUserCover.updateLayoutParams<ViewGroup.LayoutParams> {
                val new = 40.dpToPx(context)
                width = new
                height = new
            }
            commentSource.contentAlignLine.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = 42.dpToPx(requireContext())
            }
            // Profile details, the comment button, the reply summary, the count and the vote bar
            // are hidden in this header.
            commentSource.bgProfile.isVisible = false
            commentSource.tvProfileName.isVisible = false
            commentSource.tvProfileSubCat.isVisible = false
            commentSource.ivProfileCover.isVisible = false
            commentSource.ivProfileCatIcon.isVisible = false
            ColorUtils2.applyColor(commentSource.ivUserCover, -1)
            commentSource.ivComment.isVisible = false
            commentSource.summaryReplyView.isVisible = false
            commentSource.tvCommentCount.isVisible = false
            // The content is selectable, and tapping it opens the reply sheet through onClick.
            commentSource.tvCommentContent.enableSelectableText()
            commentSource.votesView.isVisible = false
            commentSource.tvCommentContent.setOnClickListener(this@CommentReplyDetailFragment)
        }
        // Because the input is not focusable, a tap does not bring up the keyboard in place; it
        // fires the click listener, which opens the sheet instead.
        binding.bottomInputBinding.etInput.isFocusable = false
        binding.bottomInputBinding.etInput.setOnClickListener(this)
        binding.bottomInputBinding.tvPost.setOnClickListener(this)
        // Without an item animator, notifyItemChanged for edits and votes redraws rows without
        // change animations.
        binding.rvComments.itemAnimator = null
        binding.stateLayout.trackViews(binding.rvComments, binding.bottomInputBinding.root)
        // The primaryColor argument falls back to gray_03 when it is absent.
        binding.appTopBar.setBackgroundColor(requireArguments().getInt("primaryColor", getColorCompat(requireContext(), pdb.app.base.R.color.gray_03)))
        binding.appTopBar.setClickListener(this)
        viewModel.loadSourceReplyComment(profileId, analysisId, replyId)
        // The header binds through the list's image requests, at once when the comment is already
        // loaded: before the list has its adapter, they need the context given here.
        commentsAdapter.setContext(requireContext())
        launchInLifecycle {
            viewModel.state.collect {
                // The layout state is applied even when there is no data; the header is bound only
                // once a comment arrives.
                binding.stateLayout.currentState = it.state
                val comment = it.data ?: return@collect
                sourceComment = comment
                commentsAdapter.referenceId = comment.id()
                commentsAdapter.placeholderRequest.load(comment.authorCoverUrl())
                    .into(sourceBinding.commentSource.ivUserCover.cover)
                // This is true only when the author is non-null and has voice enabled.
                sourceBinding.commentSource.ivUserCover.hasVoice = comment.author()?.isVoiceEnabled() == true
                commentsAdapter.placeholderRequest.load(comment.profileCoverUrl()).into(sourceBinding.commentSource.ivProfileCover)
                commentsAdapter.placeholderRequest.load(comment.profileCatUrl()).into(sourceBinding.commentSource.ivProfileCatIcon)
                // Null labels become an empty list, which clears any earlier labels.
                sourceBinding.commentSource.votesLabel.setLabels(comment.voteLabels() ?: emptyList())
                sourceBinding.commentSource.tvUsername.bindUsername(comment.authorUsername(), comment.author()?.roleBadges())
                sourceBinding.commentSource.tvProfileName.text = comment.profileName()
                sourceBinding.commentSource.tvProfileSubCat.text = comment.profileSubCatName()
                sourceBinding.commentSource.tvCommentContent.text = comment.richContent()
                // A deleted comment shows the deleted label in place of its content.
                sourceBinding.commentSource.tvDeleted.isVisible = comment.isDeleted()
                sourceBinding.commentSource.tvCommentContent.isVisible = !comment.isDeleted()
                sourceBinding.commentSource.tvTimestamp.text = TimeFormatter.INSTANCE.formatTimeAgo(requireContext(), comment.timestamp(), TimeFormatter.TimeType.NORMAL)
                binding.bottomInputBinding.etInput.hint = getString(pdb.app.wording.R.string.reply_to_x, comment.authorUsername())
                sourceBinding.commentSource.tvUserExtra.apply {
                    bindAuthor(this, comment.author(), commentsAdapter.placeholderRequest)
                    setTextEmptyGone(comment.authorExtra(requireContext()))
                }
                val votes = voteTypeOf(comment)
                sourceBinding.commentSource.votesView.bindVote(comment.voteUpCount(), comment.voteDownCount(), votes)
                // The listener is replaced on each emission, so it always routes to the latest
                // author.
                sourceBinding.commentSource.ivUserCover.setOnClickListener { _ ->
                    Router.toUser(comment.authorUserId())
                }
            }
        }
        launchInLifecycle {
            viewModel.replyCountFlow.collect {
                sourceBinding.tvTotalInfo.text = getString(pdb.app.wording.R.string.x_total, it)
            }
        }
        launchInLifecycle {
            // Of the non-delete events, only a VoteEvent for a real row is applied, and only if
            // that row still holds the voted id; this guards against a position that went stale
            // after the list changed.
            AppEvents.subscribe { event ->
                if (event !is CommentRemovedEvent) {
                    if (event is VoteEvent) {
                        if (event.position >= 0) {
                            val item = commentsAdapter.getItemOrNull(event.position) as? ContentItem
                            if (item?.id() == event.id) {
                                commentsAdapter.updateLikeVote(event)
                            }
                        }
                    }
                } else {
                    // Deletions are handled only when they come from this profile and analysis.
                    if (event.boardId == profileId && event.postId == analysisId) {
                        if (event.position < 0) {
                            // A deletion at a negative position with the header's id means the
                            // header itself was removed, so the page closes and the list is left
                            // alone.
                            if (event.commentId == sourceComment?.id()) {
                                parentFragmentManager.popBackStack()
                                return@subscribe
                            }
                        }

                        // The deleted comment must reply to this header. The empty check matters:
                        // with no sourceComment loaded yet, a null referFeedId would otherwise
                        // equal a null id.
                        if (sourceComment?.id() == event.referFeedId && !event.referFeedId.isNullOrEmpty()) {
                            val item = commentsAdapter.getItemOrNull(event.position) as? ContentItem
                            if (item != null && item.id() == event.commentId) {
                                commentsAdapter.deleteOrMarkDeleted(event.position)
                                // The count drops both here and in the shared
                                // CommentDetailViewModel, so the parent page's total follows.
                                viewModel.increaseReplyCount(-1)
                                sharedViewModel(CommentDetailViewModel::class.java, true).increaseReplyCount(-1)
                            }
                        }
                    }
                }
            }
        }

        launchInLifecycle {
            // Only results of new replies are handled here; edits come through dealStateFlow.
            viewModel.sendResultFlow.filterNotNull().filter { !it.sendInfo.isEdit }.collect {
                val analysis = it.profileAnalysis
                // A failed send (no analysis) keeps the sheet open with its text, ends its loading
                // and leaves the list unchanged.
                if (analysis == null) {
                    // When a send fails, only the sheet's loading state ends.
                    inputSheet?.hideLoading()
                } else {
                    inputSheet?.dismiss()
                    // New replies go to the top. In footerAdapter, row 0 is the header, so
                    // scrolling to position 1 shows the new reply.
                    commentsAdapter.prependItems(listOf(analysis))
                    sharedViewModel(CommentDetailViewModel::class.java, true).increaseReplyCount(1)
                    viewModel.increaseReplyCount(1)
                    scrollToPosition(1)
                    showNotificationGuideIfNeed()
                }
            }
        }
        launchInLifecycle {
            viewModel.dealStateFlow.onEach {
                // Emissions that arrive after the collecting coroutine stopped are skipped.
                if (!isActive) return@onEach
                // The sheet is dismissed on every emission, including null and error ones, before
                // the state is checked.
                inputSheet?.dismiss()
                if (it == null || it.state == LoadState.ERROR) return@onEach
                val item = it.item
                val position = it.index
                if (it.state == LoadState.SUCCESS) {
                    // A negative position refers to the header comment, so only its text is
                    // refreshed; otherwise the row at index is redrawn.
                    if (it.position < 0) {
                        sourceBinding.commentSource.tvCommentContent.text = item.content()
                    } else {
                        commentsAdapter.notifyItemChanged(position)
                    }
                    // The finished result is forwarded on AppEvents for other subscribers.
                    AppEvents.post(it)
                } else {
                    // Any other state opens an edit sheet prefilled with the item's content and
                    // functions; fromId falls back to this page's profileId when the item has
                    // none.
                    inputSheet = BlockingCommentInputSheet.create(
                        sendInfo = SendInfo(
                            fromId = item.profileId() ?: profileId,
                            resourceId = analysisId,
                            replyId = item.id(),
                            content = item.content(),
                            isReplyPage = true,
                            parentId = sourceComment?.id(),
                            isEdit = true,
                            functionList = item.functionList()
                        )
                    ).showInput(getString(pdb.app.wording.R.string.reply_to_x, item.authorUsername()), parentFragmentManager) {
                        // If the sheet returns no content, requireNotNull throws instead of
                        // sending an empty edit.
                        viewModel.editComment(item, requireNotNull(it.info.content), position)
                    }
                }
            }.catchErrors().collect()
        }
        binding.rvComments.layoutManager = LinearLayoutManager(requireContext())
        // withLoadMore wraps the list with a load-more footer that pages through
        // loadMoreReplyCommentsFlow; load-state changes are ignored.
        val footerAdapter = commentsAdapter.withLoadMore(
            lifecycle,
            loadStateListener = { _, _ -> },
            loadMoreAction = { viewModel.loadMoreReplyCommentsFlow() }
        )
        val headerView = CustomViewAdapter {
            sourceBinding.root
        }
        // The header adapter is inserted at index 0, so the source comment always comes before the
        // replies.
        footerAdapter.addAdapter(0, headerView)
        binding.rvComments.adapter = footerAdapter

        commentsAdapter.setItemViewProvider(this)
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is CommentsAdapter) {
            // Here position indexes commentsAdapter alone, not the combined adapter, and rows that
            // are not a ContentItem are ignored.
            val item = commentsAdapter.getItem(position) as? ContentItem ?: return
            when (view.id) {
                // Tapping a reply opens a sheet answering that reply, with parentId keeping it
                // under the header comment's thread.
                R.id.layoutCommentCell, R.id.tvCommentContent -> {
                    inputSheet?.dismiss()
                    inputSheet = BlockingCommentInputSheet.create(
                        sendInfo = SendInfo(
                            fromId = profileId,
                            resourceId = analysisId,
                            replyId = item.id(),
                            parentId = sourceComment?.id(),
                            content = viewModel.takePendingAnalysisId(item.id()),
                            isReplyPage = true
                        ),
                        textListener = {
                            viewModel.setPendingIds(item.id(), it)
                        }
                    ).showInput(getString(pdb.app.wording.R.string.reply_to_x, item.authorUsername()), parentFragmentManager) {
                        viewModel.createComment(it)
                    }
                }

                R.id.ivMore -> {
                    viewModel.moreAction(childFragmentManager, item, view, position)
                }

                R.id.ivVote, R.id.tvVoteCount -> {
                    val comment = adapter.getItem(position) as? ContentItem ?: return
                    // A second tap on an existing up vote undoes it; otherwise likeOP is called
                    // without a vote type.
                    if (comment.isVoteUp()) {
                        viewModel.undoLikeOP(profileId, analysisId, comment.id(), position, VoteType.up())
                    } else {
                        viewModel.likeOP(profileId, analysisId, comment.id(), position)
                    }
                }

                pdb.app.common.R.id.ivDownVote, pdb.app.common.R.id.tvDownVoteCount -> {
                    val comment = adapter.getItem(position) as? ContentItem ?: return
                    // Same toggle for down votes: undo if already down, otherwise send a down
                    // vote.
                    if (comment.isVoteDown()) {
                        viewModel.undoLikeOP(profileId, analysisId, comment.id(), position, VoteType.down())
                    } else {
                        viewModel.likeOP(profileId, analysisId, comment.id(), position, VoteType.down())
                    }
                }
            }
        }
    }

    /**
     * The first scroll applies at once. The posted repeat runs after the next layout pass, so it
     * also lands after a prepend, and it is skipped if the fragment lost its context in the
     * meantime.
     */
    private fun scrollToPosition(position: Int) {
        (binding.rvComments.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        binding.rvComments.post {
            if (context != null) {
                (binding.rvComments.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            }
        }
    }
}
