/*
 * Shows a detail screen of online users for a source type and id passed as arguments, with a cover
 * header, a looping Lottie background and a paged list. onViewCreated wires layout and listeners
 * first, then reads the arguments, and finishes the activity if either is missing. The view
 * model's uiState fills both the list rows and the header, while the load-more footer calls
 * loadUsers for further pages. Row clicks either open a chat or change follow state through the
 * view model's loadTask, and FollowEvents from AppEvents keep relation state in the adapter
 * current.
 */
package pdb.app.profilebase.onlines

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieDrawable
import kotlinx.coroutines.flow.collectLatest
import com.bumptech.glide.Glide
import pdb.app.base.R as BaseR
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseFragment
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.common.UserContext
import pdb.app.profilebase.R
import pdb.app.profilebase.UsersAdapter
import pdb.app.profilebase.databinding.FragmentOnlineUsersDetailBinding
import unnamed.FollowEvent
import unnamed.Loadable
import unnamed.AppEvents
import unnamed.ItemClickListener
import unnamed.LoadingView
import unnamed.RelationEvent
import unnamed.OnlineSource as SourceType
import unnamed.ViewBindingProperty
import unnamed.applyCoverStyle
import unnamed.bindCoverView
import unnamed.protectDoubleClick
import unnamed.enableBarBehavior
import unnamed.getScrollBehavior
import unnamed.onUpdate
import unnamed.setBarOffset
import unnamed.setLinkText
import unnamed.startChat

class OnlineUsersDetailFragment :
    BaseFragment<OnlineUsersDetailViewModel>(
        R.layout.fragment_online_users_detail,
        OnlineUsersDetailViewModel::class.java,
        shareViewModel = false
    ),
    View.OnClickListener,
    ItemClickListener {

    // Binds against the state layout's content view when the root is a StateLayout
    private val binding: FragmentOnlineUsersDetailBinding by ViewBindingProperty { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentOnlineUsersDetailBinding.bind(root.contentView ?: fragment.requireView())
        } else {
            FragmentOnlineUsersDetailBinding.bind(fragment.requireView())
        }
    }
    private val usersAdapter = UsersAdapter(showOnline = true)

    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> activity?.finish()
            R.id.tvListTitle -> {
                // Routing from the list title only happens once header info has loaded and carries
                // a descLink; until then the click is ignored.
                val headerInfo = viewModel.uiState.value.headerInfo.value ?: return
                Router.tryRoute(headerInfo.descLink ?: return)
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (view.id) {
            R.id.ivFollowChatState -> {
                val user = usersAdapter.getItemOrNull(position) ?: return
                view.protectDoubleClick(lifecycle)
                // A view that is not a UserFollowStateView, or one currently showing its chat
                // state, opens a chat; only a UserFollowStateView in follow mode changes the
                // follow state.
                if (view !is UserFollowStateView || view.chatShown) {
                    // The loading state is cleared in invokeOnCompletion, so it resets whether
                    // startChat finishes, throws or is cancelled.
                    launch {
                        (view as? Loadable)?.setLoading(true)
                        startChat(user.id)
                    }.invokeOnCompletion {
                        (view as? Loadable)?.setLoading(false)
                    }
                } else launch {
                    viewModel.loadTask.dealUserFollowState(UserContext.currentUserId, user, position)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.barContent.setBarOffset()
        // The behavior's value fades the bar content: 0 leaves it fully opaque, 1 fully
        // transparent, and 0.25 gives alpha 0.75. Binding to the view lifecycle ties the callback
        // to this view rather than to the fragment.
        binding.rvUsers.getScrollBehavior()?.bindLifecycle(viewLifecycleOwner.lifecycle) {
            binding.barContent.alpha = 1 - it
        }
        binding.appTopBar.setClickListener(this)
        binding.ivCover.applyCoverStyle()
        binding.stateLayout.trackViews(
            binding.barContent,
            binding.rvUsers,
        )
        binding.rvUsers.layoutManager = LinearLayoutManager(requireContext())
        binding.appTopBar.bindCoverView(binding.ivCover, 53)
        binding.ivCover.setOnClickListener(this)
        binding.tvListTitle.setOnClickListener(this)
        // The root and top bar are measured by the time of the first draw, so the list is sized to
        // the space below the bar; a 2000 px root with a 160 px bar gives 1840 px.
        binding.rvUsers.doOnPreDraw {
            val layoutParams = it.layoutParams
            layoutParams.height = binding.root.measuredHeight - binding.appTopBar.measuredHeight
            it.layoutParams = layoutParams
        }

        // If sourceType is absent or not a SourceType, or id is absent, the activity finishes and
        // setup stops here, leaving the animation, adapter and collectors unset. The trailing ?:
        // Unit still returns Unit when activity is null.
        val source = requireArguments().getSerializable("sourceType") as? SourceType
            ?: return activity?.finish() ?: Unit
        val id = requireArguments().getString("id") ?: return activity?.finish() ?: Unit

        usersAdapter.setItemViewProvider(this)

        binding.bgLottie.repeatCount = LottieDrawable.INFINITE
        binding.bgLottie.repeatMode = LottieDrawable.RESTART
        binding.bgLottie.setAnimation("online_members.json")
        binding.bgLottie.playAnimation()

        // Footer text starts empty; onSetupFooter fills it only when header info and its footer
        // are both present.
        val footerView = LoadStatusView(requireContext(), minHeightDp = 100, footerText = "").apply {
            onSetupFooter = setOnSetupFooter@{
                val headerInfo = viewModel.uiState.value.headerInfo.value ?: return@setOnSetupFooter
                val text = headerInfo.footer ?: return@setOnSetupFooter
                setFooter(text)
            }
            onErrorRetryClick = {
                // 更新失败进行重试
                usersAdapter.retry()
            }
        }

        // Only the footer view is shown, and each load-more request calls loadUsers with the same
        // source and id. The rows come from the model's state below, so pages are not appended too.
        binding.rvUsers.adapter = usersAdapter.withLoadMore(
            lifecycle,
            showLoadingItem = false,
            showFooterEnd = false,
            autoAppendData = false,
            statusView = footerView,
            loadMoreAction = {
                viewModel.loadUsers(source, id)
            }
        )

        // Each emitted state refreshes the list rows and the header; a null users list clears the
        // adapter.
        launch {
            viewModel.uiState.collectLatest {
                it.users.onUpdate {
                    usersAdapter.setItems(it.orEmpty())
                }
                it.headerInfo.onUpdate {
                    // A null header leaves the current header views untouched.
                    it ?: return@onUpdate
                    it.chatSource?.let { chatSource -> usersAdapter.statusText = chatSource }
                    // A missing footer resets the text to empty instead of keeping the previous
                    // one.
                    footerView.setFooter(it.footer ?: "")
                    Glide.with(this@OnlineUsersDetailFragment).load(it.coverUrl).into(binding.ivCover)
                    binding.tvTitle.text = it.title
                    binding.tvSubtitle.text = it.subTitle
                    binding.tvListTitle.setLinkText(it.desc)
                    // Bar behavior is enabled only after the header content has been bound.
                    binding.barContent.enableBarBehavior(lifecycle)
                }
            }
        }

        // A separate coroutine, so event handling does not wait on the state collection above.
        launch {
            AppEvents.subscribe {
                // Other event types are ignored here.
                if (it is FollowEvent) {
                    usersAdapter.updateRelationFromEvent(it)
                }
            }
        }
    }
}
