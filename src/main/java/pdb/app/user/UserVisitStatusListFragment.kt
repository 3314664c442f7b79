/*
 * Shows a paged list of the users who visited the current user, with rows locked behind a
 * subscription for users who are not pro. The adapter's revealMode is first set from the user
 * context when the view is created, then kept in step by the user info flow; while it is true, row
 * and chat taps open the subscription sheet. The load-more wrapper only asks the view model for
 * pages, the visitor rows arrive through uiState, and the load state is mirrored into the state
 * layout. Follow events posted anywhere in the app are applied to the matching rows.
 */
package pdb.app.user

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.PDBPageWing
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.profilebase.UsersVisitAdapter
import pdb.app.user.databinding.FragmentUserVisitStatusListBinding
import unnamed.AppEvents
import unnamed.FollowEvent
import unnamed.FragmentViewBindingDelegate
import unnamed.OnItemClickListener
import unnamed.StatusBarUtils
import unnamed.protectDoubleClick
import unnamed.createStateMapper
import unnamed.isDarkMode
import kotlinx.coroutines.flow.filterNotNull
import unnamed.popBack
import unnamed.startChat

class UserVisitStatusListFragment : BaseUserNoStateFragment<UserVisitStatusListViewModel>(
    R.layout.fragment_user_visit_status_list,
    UserVisitStatusListViewModel::class.java
), OnItemClickListener, View.OnClickListener {

    /**
     * revealMode starts true, so rows act locked until onViewCreated reads the real pro flag.
     */
    private val visitAdapter = UsersVisitAdapter().also { it.revealMode = true }

    // Binds to the state layout's content view when the root is a StateLayout
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        // A StateLayout with no content view falls back to the root itself for binding.
        val content = if (root is StateLayout) {
            root.contentView() ?: fragment.requireView()
        } else {
            fragment.requireView()
        }
        FragmentUserVisitStatusListBinding.bind(content)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Only becoming visible resets the status bar; hiding leaves it as it is.
        if (visible) {
            activity?.let { act ->
                StatusBarUtils.setStatusBarMode(act, act.isDarkMode())
            }
        }
    }

    override fun onClick(view: View?) {
        if (view?.id == pdb.app.base.R.id.nav_back) {
            popBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvVisitList.layoutManager = LinearLayoutManager(requireContext())
        visitAdapter.setItemViewProvider(this)
        binding.appTopBar.setClickListener(this)

        val owner = this
        // Read once; every later page request reuses this uid.
        val uid = userContext.getUserId()
        // Non-pro gives true, which makes the click handlers below open the subscription sheet.
        visitAdapter.revealMode = !userContext.isProUser

        binding.rvVisitList.adapter = visitAdapter.withLoadMore(
            lifecycle,
            showLoadingItem = false,
            // The rows come from the model's visitors below, so pages are not appended too.
            autoAppendData = false,
            showFooterEnd = false,
            statusView = LoadStatusView(requireContext(), null, 0, 100),
            loadStateListener = createStateMapper(binding.stateLayout),
        ) {
            // Runs on each load request, first page and later ones, with the uid captured above.
            viewModel.loadVisitUserFlow(uid)
        }

        launchInLifecycle {
            viewModel.uiState.onEach { state ->
                if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach
                // A state whose visitUsers is null leaves the adapter as it is.
                state.visitUsers?.also {
                    userVisits ->
                    val scrollToFirst = visitAdapter.itemCount <= 0
                    visitAdapter.submitItemsWithCallback(userVisits) {
                        if (scrollToFirst) {
                            binding.rvVisitList.scrollToPosition(0)
                        }
                    }
                }
            }.collect()
        }

        launchInLifecycle {
            userContext.userInfoFlow().filterNotNull().onEach { obj ->
                if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach
                // Updates the lock as soon as pro status changes, for example after a purchase,
                // without reloading the list.
                visitAdapter.revealMode = !obj.isProUser()
            }.collect()
        }

        launchInLifecycle {
            AppEvents.collectEvents { event ->
                when(event) {
                    is FollowEvent -> {
                        // Lets a row's follow button match a follow change made on another screen.
                        visitAdapter.applyFollowEvent(event)
                    }
                }
            }
        }
    }

    // The adapter's holders report every click, of the row or of its button, here.
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) = onItemChildClick(adapter, view, position)

    override fun onItemChildClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (view.id) {
            pdb.app.profilebase.R.id.layoutItemUser -> {
                // For pro users a row tap does nothing here.
                if (visitAdapter.revealMode) {
                    BillingSubscriberFragment.show(parentFragmentManager, PDBPageWing())
                }
            }
            pdb.app.profilebase.R.id.ivChat -> {
                if (visitAdapter.revealMode) {
                    BillingSubscriberFragment.show(parentFragmentManager, PDBPageWing())
                } else {
                    val user = visitAdapter.getItem(position).user
                    // The ivChat view must be a UserFollowStateView, or this cast throws.
                    val centralView = view as UserFollowStateView
                    // Without the chat action shown, the tap changes follow state, and the
                    // position tells the view model which row to update.
                    if (!centralView.chatShown) {
                        viewModel.dealUserFollowState(userContext.getUserId(), user, position)
                    } else {
                        // Blocks repeated taps while the chat is opening.
                        view.protectDoubleClick(lifecycle)
                        launchInLifecycle {
                            centralView.setLoading(true)
                            startChat(user.id)
                        }.invokeOnCompletion {
                            // invokeOnCompletion runs on success, failure or cancellation, so the
                            // spinner always stops.
                            centralView.setLoading(false)
                        }
                    }
                }
            }
        }
    }
}
