/*
 * A bottom sheet that shows a titled list of users from InboxViewModel, with a footer row after
 * the list. onViewCreated connects the RecyclerView and starts two lifecycle-bound collectors: one
 * replaces the rows on each emission of viewModel.users, and the other applies follow-relation
 * events from AppEvents to the rows. Taps on a row's child views reach onItemClick, which picks an
 * action by view id: follow toggling, or opening a chat. The title arrives through the "title"
 * argument that show stores.
 */
package pdb.app.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.ui.FooterEndAdapter
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.common.UserContext
import pdb.app.inbox.databinding.FragmentSheetInboxUserListBinding
import pdb.app.profilebase.R
import pdb.app.profilebase.UsersAdapter
import pdb.app.wording.R as WordingR
import unnamed.AppEvents
import unnamed.ItemClickListener
import unnamed.Loadable as LoadingView
import unnamed.FollowEvent as UserRelationEvent
import unnamed.UserRepo
import unnamed.launchInLifecycle
import unnamed.obtainViewModel
import unnamed.startChat
import unnamed.ToastHelper
import unnamed.protectDoubleClick
import unnamed.toggleFollow
import unnamed.withArgs

class UserListSheet : BaseBottomSheetDialogFragment(false, true, false), ItemClickListener {

    companion object {

        /**
         * Stores the title under the "title" key, which onViewCreated reads with requireArguments,
         * so opening the sheet any other way would make that read fail.
         */
        fun show(fm: FragmentManager, title: String) {
            val fragment: DialogFragment = UserListSheet()
            fragment.withArgs { putString("title", title) }
            fragment.show(fm, "UserListSheet")
        }
    }

    /**
     * Assigned in onCreateView, and onViewCreated requires it to be non-null, so the two must run
     * in that order.
     */
    private var binding: FragmentSheetInboxUserListBinding? = null
    private val usersAdapter = UsersAdapter(showFollowState = true)

    /**
     * Created on the first click that needs it.
     */
    private val controller by lazy { UserRepo() }

    override val peekHeight: Int? get() {
        return super.peekHeight
    }

    override fun onStart() {
        super.onStart()
        // With collapsing skipped, dragging the sheet down hides it instead of leaving it at peek
        // height.
        bottomSheetBehavior?.skipCollapsed = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return FragmentSheetInboxUserListBinding.inflate(layoutInflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity is passed as the owner, so this list comes from the activity's
        // InboxViewModel rather than one belonging to this sheet.
        val viewModel = obtainViewModel(InboxViewModel::class.java, requireActivity())

        requireNotNull(binding).run {
            tvTitle.text = requireArguments().getString("title")
            rvUsers.layoutManager = LinearLayoutManager(requireContext())
            // User rows come first, so the footer always sits after the last user.
            rvUsers.adapter = ConcatAdapter(usersAdapter, FooterEndAdapter())
            // Sends row child-view clicks to onItemClick below.
            usersAdapter.setItemViewProvider(this@UserListSheet)

            launchInLifecycle {
                viewModel.users.onEach {
                    // Each emission replaces the whole list rather than merging into it.
                    usersAdapter.replaceItems(it)
                }.collect()
            }

            // Keep follow states in the list in sync with relation changes made elsewhere
            launchInLifecycle {
                AppEvents.observe {
                    if (it is UserRelationEvent) {
                        usersAdapter.updateRelationFromEvent(it)
                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        val uc = UserContext.requireContext
        when {
            view.id == R.id.userStateView -> {
                view.protectDoubleClick(lifecycle)
                val user = usersAdapter.getItem(position)
                // The callback receives a uid from toggleFollow and only then calls
                // dealUserFollowState, whose result decides whether the hint toast appears.
                toggleFollow(user, view, uc.getUserId()) { uid ->
                    launchInLifecycle {
                        val alertNotificationSeetingStatus = controller.dealUserFollowState(
                            uid,
                            user,
                            position
                        )
                        // Only the exact status "following" shows the notification hint; any other
                        // value shows nothing.
                        if (alertNotificationSeetingStatus == "following") {
                            ToastHelper.show(WordingR.string.open_notification_by_follow_alert_hint)
                        }
                    }
                }
            }

            view.id == R.id.ivChat || view.id == R.id.ivFollowChatState -> {
                val user = usersAdapter.getItem(position)
                view.protectDoubleClick(lifecycle)
                // When this view has its chat hidden, it acts as a follow button: it calls
                // dealUserFollowState and returns early, so no chat starts. If the cast fails, the
                // tap falls through and opens a chat.
                if (view.id == R.id.ivFollowChatState) {
                    val stateView = view as? UserFollowStateView
                    if (stateView != null && !stateView.chatShown) {
                        launchInLifecycle {
                            controller.dealUserFollowState(uc.getUserId(), user, position)
                        }
                        return
                    }
                }
                // If the tapped view is a LoadingView, it shows loading while startChat runs.
                // invokeOnCompletion clears it whether the job finishes, fails or is cancelled.
                launchInLifecycle {
                    (view as? LoadingView)?.setLoading(true)
                    startChat(user.id)
                }.invokeOnCompletion {
                    (view as? LoadingView)?.setLoading(false)
                }
            }
        }
    }
}
