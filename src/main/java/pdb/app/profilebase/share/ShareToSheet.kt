/*
 * Full-screen bottom sheet for sharing a link: the user can copy it to the clipboard, pass it to a
 * system share, or pick a friend from a horizontal, paged list and open a chat that carries the
 * link and title. The companion's show stores the title and URL as fragment arguments, and every
 * tap handler reads them back with requireArguments. Friend data flows from ShareToViewModel's
 * uiState. Its users fill the mention adapter, and its loadState switches between the list, a
 * loading indicator and a linked empty message. Tapping a row either routes straight to an
 * existing channel or has the view model start one first.
 */
package pdb.app.profilebase.share

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.inSpans
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.R as BaseR
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.RouterURLSpan
import pdb.app.common.UserContext
import pdb.app.common.rate.InAppRateSheet
import pdb.app.common.web.PDBHybirdActivity
import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.SheetShareToBinding
import pdb.app.profilebase.mention.MentionAdapter
import pdb.app.wording.R as WordingR
import unnamed.ActivityTracker
import unnamed.ClipboardHelper
import unnamed.ItemClickListener
import unnamed.LoadState
import unnamed.ShareLinkBuilder
import unnamed.TypefaceColorSpan
import unnamed.collectIn
import unnamed.createWeightedTypeface
import unnamed.getColor
import unnamed.getOtherUser
import unnamed.launch
import unnamed.observe
import unnamed.setVisible

/**
 * Acts as its own click listener for the two share buttons and as the item listener for friend
 * rows.
 */
class ShareToSheet : BaseBottomSheetDialogFragment(fullScreen = true), View.OnClickListener,
    ItemClickListener {

    /**
     * Set in onCreateView; onViewCreated returns early while it is still null.
     */
    private var binding: SheetShareToBinding? = null
    private val mentionAdapter: MentionAdapter = MentionAdapter()
    /**
     * Scoped to this fragment and only created on first access, for example from the load-more
     * action.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ShareToViewModel::class.java] }

    companion object {
        private const val SHARE_CONTENT = "shareContent"
        private const val SHARE_URL = "shareUrl"

        /**
         * When a lifecycle is passed, it is watched so a rating prompt can follow the share.
         */
        fun show(fm: FragmentManager, title: String, url: String, extra: String? = null, lifecycle: Lifecycle? = null) {
            ShareToSheet().apply {
                val bundle = Bundle()
                bundle.putString(SHARE_CONTENT, title)
                bundle.putString(SHARE_URL, url)
                arguments = bundle
            }.show(fm, "ShareToSheet")

            // Once the given lifecycle resumes after a pause, offer the rating sheet.
            if (lifecycle != null) {
                // Declared as a nullable var before the lambda is assigned, so the lambda can
                // reach itself and unregister.
                var observer: LifecycleEventObserver? = null
                // addObserver replays events up to the current state, so a host that is already
                // resumed sends ON_RESUME at once. This flag means only a resume after a real
                // pause counts, for example a pause when another app takes the foreground and a
                // resume on return.
                var isPause = false
                observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Destruction ends the watch without ever prompting.
                        observer?.let { lifecycle.removeObserver(it) }
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        isPause = true
                    } else if (event == Lifecycle.Event.ON_RESUME && isPause) {
                        // Unregistering first makes the rating sheet appear at most once for each
                        // show call.
                        observer?.let { lifecycle.removeObserver(it) }
                        // Show the rating sheet.
                        (ActivityTracker.currentActivity() as? FragmentActivity)?.supportFragmentManager?.let { fragmentManager ->
                            InAppRateSheet.show(fragmentManager, "ShareResources")
                        }
                    }
                }
                observer?.let { lifecycle.addObserver(it) }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCopyLink -> {
                // With no URL argument nothing is copied, yet the sheet still dismisses.
                requireArguments().getString(SHARE_URL)?.let {
                    context?.let { ctx -> ClipboardHelper.copy(ctx, it) }
                }
                dismissAllowingStateLoss()
            }

            R.id.bgShareToOthers -> {
                requireArguments().getString(SHARE_URL)?.let {
                    // A detached fragment has no context, so sharing is skipped but dismissal
                    // still happens.
                    ShareLinkBuilder.shareText(context ?: return@let, it, viewLifecycleOwner.lifecycle, null)
                }
                dismissAllowingStateLoss()
            }

            else -> {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SheetShareToBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Non-null local copy that shadows the field for the rest of setup.
        val binding = binding ?: return
        binding.ivCopyLink.setVisible()
        binding.bgShareToOthers.setVisible()
        binding.ivCopyLink.setOnClickListener(this)
        binding.bgShareToOthers.setOnClickListener(this)

        binding.rvFriends.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val userContext = UserContext.requireContext
        // userContext is read once here and captured by every later page request.
        binding.rvFriends.adapter = mentionAdapter.withLoadMore(
            viewLifecycleOwner.lifecycle,
            statusLayout = R.layout.item_share_to_user_loading,
            loadMoreAction = { viewModel.loadFriends(userContext, viewLifecycleOwner) }
        )
        mentionAdapter.setItemViewProvider(this)

        // The empty message's spannable is built only the first time EMPTY arrives; later EMPTY
        // states just toggle visibility.
        var setupEmptyView = true
        launch {
            viewModel.uiState.collectIn {
                it.users.observe { users ->
                    users?.let {
                        // True only when the adapter held nothing before this list, so only the
                        // first batch scrolls to the start and later pages do not jump.
                        val force = mentionAdapter.itemCount <= 0
                        mentionAdapter.submitItemsWithCallback(it) {
                            // The submit callback can run after the view is gone, so the scroll is
                            // skipped in that case.
                            if (force && this@ShareToSheet.view != null) {
                                binding.rvFriends.scrollToPosition(0)
                            }
                        }
                    }
                }
                it.loadState.observe { loadState ->
                    if (loadState == LoadState.LOADING)
                        showLoading()
                    else dismissLoading()
                    // Any state other than EMPTY shows the list and hides the message, including
                    // while loading.
                    if (loadState == LoadState.EMPTY) {
                        if (setupEmptyView) {
                            setupEmptyChannelView(binding.emptyView)
                        }
                        setupEmptyView = false
                        binding.rvFriends.isGone = true
                        binding.emptyView.isVisible = true
                    } else {
                        binding.rvFriends.isVisible = true
                        binding.emptyView.isGone = true
                    }
                }
            }
        }
    }

    private fun setupEmptyChannelView(emptyChannelView: PBDTextView) {
        emptyChannelView.enableLinkNavigation()
        val span = PBDTextView.RangeSafeSpannable {}
        span.append(getString(WordingR.string.no_friends_yet))
        span.append("  ")
        val normalType = emptyChannelView.typeface ?: Typeface.DEFAULT
        // Weight 600 gives a semi-bold version of the view's current face for the link part.
        val boldType = createWeightedTypeface(normalType, 600, false)
        val greenColor = this.getColor(BaseR.color.pbdgreen_04)
        // Both spans cover only the text appended in the block, so only that trailing phrase is
        // styled green and opens the bubble page when tapped.
        span.inSpans(
            RouterURLSpan("", {
                PDBHybirdActivity.openBubble(requireContext())
            }),
            TypefaceColorSpan(boldType, greenColor)
        ) {
            append(getString(WordingR.string.meet_new_friends))
        }
        emptyChannelView.text = SpannedString(span)
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        val item = mentionAdapter.getItem(position)
        val shareLink = requireArguments().getString(SHARE_URL)
        val shareContent = requireArguments().getString(SHARE_CONTENT)
        // Rows with an existing channel route straight to it. Any other item first goes through
        // startChat, which supplies the channel, token and target user.
        if (item is ShareToViewModel.ChannelUser) {
            val channel = item.channel
            // NEW_TASK is passed with the share URL and content so the chat screen receives the
            // link and title to send.
            Router.toChat(
                channel.type,
                channel.id,
                channel.getOtherUser()?.id,
                name = channel.getOtherUser()?.name,
                idCoverName = channel.getOtherUser()?.image,
                shareUrl = shareLink,
                shareContent = shareContent,
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            )
            dismissAllowingStateLoss()                  // close the bs
        } else {
            viewModel.startChat(item) { channelInfo ->
                val chatChannelInfo = channelInfo.chatChannelInfo
                Router.toChat(
                    chatChannelInfo.type,
                    chatChannelInfo.channelID,
                    channelInfo.targetUser.id,
                    channelInfo.token,
                    channelInfo.targetUser.name(),
                    channelInfo.targetUser.coverUrl(),
                    shareUrl = shareLink,
                    shareContent = shareContent,
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                )
                dismissAllowingStateLoss()                  // close the bs
                true
            }
        }
    }

}
