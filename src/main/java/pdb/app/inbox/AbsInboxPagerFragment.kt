/*
 * Base screen for an inbox tab that shows a paged list of inbox items. Subclasses supply the page
 * flow and a refresh hook. onViewCreated wires up pull-to-refresh, error retry, back navigation
 * and a users sheet, then passes the flow to the adapter's load-more wrapper. Each emission that
 * is no longer loading ends the refresh spinner. A row's more button opens a delete menu and then
 * a confirm dialog, and only a confirmed delete reaches the view model, with the row's id, source
 * and position.
 */
package pdb.app.inbox

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.PagedResult
import app.base.ui.popup.MenuPopup
import pdb.app.base.wigets.StateLayout
import pdb.app.inbox.adapter.InboxAdapter
import pdb.app.inbox.databinding.FragmentInboxPagerBinding
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.repo.inbox.Message
import unnamed.ActionDialog
import unnamed.AppEvents
import unnamed.ShowUsersEvent
import unnamed.FragmentViewBindingDelegate
import unnamed.InboxItem
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.getColorCompat
import unnamed.navigateBack

abstract class AbsInboxPagerFragment :
    BaseUserCommentFragment<InboxViewModel>(R.layout.fragment_inbox_pager, InboxViewModel::class.java, true),
    OnItemClickListener {

    // Binds to the StateLayout's content view when the root is wrapped in one
    val binding: FragmentInboxPagerBinding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentInboxPagerBinding.bind(root.getContentView())
        } else {
            FragmentInboxPagerBinding.bind(fragment.requireView())
        }
    }
    val inboxAdapter = InboxAdapter()

    /**
     * Feeds the load-more wrapper; every emitted result whose state is not LOADING stops the
     * refresh indicator.
     */
    abstract fun getMessagesFlow(): Flow<PagedResult<InboxItem>>

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh and the first load run the same pair in the same order: the subclass
        // resets its own state through onRefresh before the adapter asks for data again, so the
        // new request starts from that reset state.
        binding.refreshLayout.setOnRefreshListener {
            onRefresh()
            inboxAdapter.requestRefresh()
        }
        onRefresh()
        inboxAdapter.requestRefresh()

        // Retry from the error state goes through reloadInbox, which only resets the adapter;
        // onRefresh is not called on this path.
        binding.stateLayout.setOnErrorRetryClick { reloadInbox() }

        binding.appTopBar.setClickListener { onBackClicked(it) }
        // A row's "and N others" lists all of its users in a sheet.
        launchInLifecycle {
            AppEvents.observe {
                if (it is ShowUsersEvent) {
                    viewModel.setUsers(it.users)
                    UserListSheet.show(childFragmentManager, it.title)
                }
            }
        }
        binding.rvInbox.layoutManager = LinearLayoutManager(requireContext())
        inboxAdapter.setItemViewProvider(this)
        binding.rvInbox.adapter = inboxAdapter.withLoadMore(
            lifecycle,
            autoAppendData = false,
            showFooterEnd = false,
        ) {
            getMessagesFlow()
                .onEach { result ->
                    if (result.state != LoadState.LOADING) withContext(Dispatchers.Main) {
                        clearLoadingState()
                    }
                }
        }
    }

    /** Starts the tab over: its cursor and list are reset before the first page loads again. */
    abstract fun onRefresh()

    fun reloadInbox() {
        inboxAdapter.reset(true)
    }

    private fun onBackClicked(view: View) {
        // Only the top bar's back button navigates; clicks on any other id from the bar do
        // nothing.
        if (view.id == pdb.app.base.R.id.nav_back) {
            navigateBack()
        }
    }

    /**
     * Called for every finished page, not just after a pull, so calling it when no refresh is
     * running must be harmless.
     */
    fun clearLoadingState() {
        binding.refreshLayout.finishRefresh()
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // Clicks from any other adapter are dropped, and within InboxAdapter only the more button
        // is handled; its row is read as a Message.
        val clickedAdapter = adapter as? InboxAdapter ?: return
        when (view.id) {
            R.id.ivMore -> {
                val item = clickedAdapter.getItem(position) as Message
                showMoreMenu(view, item, position)
            }
        }
    }

    /**
     * Deletion has two steps: the popup's single delete entry opens an ActionDialog, and the view
     * model is called only when that dialog's delete action is chosen, while cancel just closes
     * it.
     */
    fun showMoreMenu(view: View, item: Message, position: Int) {
        val ctx = view.context
        MenuPopup(ctx)
            .showMenus(
                listOf(
                    MenuPopup.MenuItem(
                        pdb.app.base.R.id.common_delete,
                        ctx.getString(pdb.app.wording.R.string.common_delete),
                        pdb.app.base.R.drawable.ic_delete_bin,
                        ctx.getColorCompat(pdb.app.base.R.color.sematic_error)
                    )
                )
            , listener = { clicked ->
                val actionResId = clicked.id
                when (actionResId) {
                    pdb.app.base.R.id.common_delete -> {
                        val layoutOfDialog = ActionDialog(
                            ctx,
                            ctx.getString(pdb.app.wording.R.string.alert_prceed_deleted),
                            ctx.getString(pdb.app.wording.R.string.alert_proceed_delete_content)
                        ) { action ->
                            if (action.id == pdb.app.base.R.id.common_delete) {
                                // The position is the one captured when the menu opened, so it is
                                // passed alongside the id and source as it was at click time.
                                viewModel.deleteInbox(item.id, item.source(), position)
                            }
                        }
                            .addActionArray(
                                actions = arrayOf(
                                    ActionDialog.Action(
                                        pdb.app.base.R.id.common_cancel,
                                        ctx.getString(pdb.app.wording.R.string.common_cancel)
                                    ),
                                    ActionDialog.Action(
                                        pdb.app.base.R.id.common_delete,
                                        ctx.getString(pdb.app.wording.R.string.common_delete),
                                        ctx.getColorCompat(pdb.app.base.R.color.sematic_error)
                                    ),
                                )
                            )
                        layoutOfDialog.show()
                    }
                }
            })
            .showAnchored(view)
    }
}
