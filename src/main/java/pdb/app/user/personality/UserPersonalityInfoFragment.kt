package pdb.app.user.personality

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.StateFlow
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.common.TabPagerAttach
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseFragment
import pdb.app.base.ui.BaseStateFragment
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.comment.CommentsAdapter
import pdb.app.user.R
import pdb.app.user.databinding.FragmentMyCommunityInfoBinding
import pdb.app.user.databinding.LayoutTotalSortAndListBinding
import pdb.app.wording.R.string
import unnamed.FragmentBindingDelegate
import unnamed.ItemClickListener
import unnamed.TopBarAvatarTitle
import unnamed.createStateMapper
import unnamed.getColorCompat
import unnamed.sortKey
import unnamed.withArgs

/**
 * A user's personality page: the analyses they wrote (OPs), their replies and their typings, one
 * tab each. The user comes from the "id_cover_name" argument; the pages share the activity's
 * [UserPersonalityInfoViewModel], which keeps each list's paging apart.
 */
class UserPersonalityInfoFragment : BaseFragment<UserPersonalityInfoViewModel>(
    R.layout.fragment_my_community_info,
    UserPersonalityInfoViewModel::class.java,
    true
), View.OnClickListener {

    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        FragmentMyCommunityInfoBinding.bind(fragment.requireView())
    }

    override fun onClick(v: View?) {
        if (v?.id == pdb.app.base.R.id.nav_back) requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = requireNotNull(requireArguments().getParcelable<BasicCoverNameInfo>("id_cover_name"))
        val topBar = TopBarAvatarTitle(binding.appTopBar, true, getString(string.personality))
        Glide.with(this).load(info.coverUrl).into(topBar.avatarView())
        binding.appTopBar.setClickListener(this)
        TabPagerAttach(
            binding.tabLayout, binding.viewPager,
            arrayOf(getString(string.common_op), getString(string.common_replies), getString(string.common_typing)),
            arrayOf(R.id.tab_personality_analysis, R.id.tab_personality_replies, R.id.tab_personality_typing),
        ).bind(this, { tabId ->
            ListPage().withArgs {
                putString("uid", info.id)
                putInt("tab", tabId)
            }
        })
    }

    /** One tab's paged list with its total; OPs and replies can be sorted. */
    class ListPage : BaseStateFragment<UserPersonalityInfoViewModel>(
        R.layout.layout_total_sort_and_list,
        UserPersonalityInfoViewModel::class.java,
        true
    ) {
        private val binding by FragmentBindingDelegate { fragment: Fragment ->
            val root = fragment.requireView()
            LayoutTotalSortAndListBinding.bind((root as? StateLayout)?.contentView ?: root)
        }

        private val uid by lazy { requireNotNull(requireArguments().getString("uid")) }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            binding.rvResults.layoutManager = LinearLayoutManager(requireContext())
            val total: StateFlow<Int>
            when (val tab = requireArguments().getInt("tab")) {
                R.id.tab_personality_typing -> {
                    val typingAdapter = TypingAdapter()
                    binding.rvResults.adapter = typingAdapter.withLoadMore(
                        lifecycle,
                        showLoadingItem = false,
                        loadStateListener = createStateMapper(stateLayout)
                    ) { viewModel.loadTyping(uid) }
                    typingAdapter.setOnItemClickListener(object : ItemClickListener {
                        override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
                            Router.toProfile(typingAdapter.getItem(position).id)
                        }
                    })
                    binding.searchFilterView.isGone = true
                    stateLayout.setOnErrorRetryClick {
                        viewModel.resetTyping()
                        typingAdapter.reset(true)
                    }
                    total = viewModel.typingTotalFlow
                }

                else -> {
                    val ops = tab == R.id.tab_personality_analysis
                    val adapter = CommentsAdapter()
                    binding.rvResults.adapter = adapter.withLoadMore(
                        lifecycle,
                        showLoadingItem = false,
                        loadStateListener = createStateMapper(stateLayout)
                    ) { if (ops) viewModel.loadOPs(uid) else viewModel.loadReplies(uid) }
                    val reset = { sort: String ->
                        if (ops) viewModel.resetOps(sort) else viewModel.resetReplies(sort)
                        adapter.reset(true)
                    }
                    binding.searchFilterView.setFilters(
                        listOf(
                            SortFilterInfo(
                                getString(string.common_new),
                                1,
                                listOf(
                                    SortFilterInfo(getString(string.common_new), 1),
                                    SortFilterInfo(getString(string.common_top), 2),
                                    SortFilterInfo(getString(string.common_old), 5),
                                ),
                                drawableId = pdb.app.base.R.drawable.ic_sort_filter,
                                lastSelectedPos = 0,
                                activeColor = requireContext().getColorCompat(pdb.app.base.R.color.gray_03),
                                activeBgColor = requireContext().getColorCompat(pdb.app.base.R.color.bg_03),
                            ),
                        ),
                    )
                    binding.searchFilterView.onSortFilterClick = { reset(it.sortKey()) }
                    stateLayout.setOnErrorRetryClick { reset(binding.searchFilterView.selectedFilter.sortKey()) }
                    total = if (ops) viewModel.opsTotalFlow else viewModel.repliesTotalFlow
                }
            }
            launchInLifecycle {
                total.collect { binding.tvTotal.text = getString(string.x_total, it) }
            }
        }
    }
}
