package pdb.app.user.database

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.R.color
import pdb.app.base.R.drawable
import pdb.app.base.common.SortFilterInfo
import pdb.app.base.common.TabPagerAttach
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseFragment
import pdb.app.base.ui.BaseStateFragment
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.ProfileAdapter
import pdb.app.profilebase.ProfileListsAdapter
import pdb.app.repo.profile.ProfileItem
import pdb.app.repo.profile.ProfileListsItem
import pdb.app.user.R
import pdb.app.user.databinding.FragmentUesrDatabaseInfoBinding
import pdb.app.user.databinding.LayoutTotalSortAndListBinding
import pdb.app.wording.R.string
import com.bumptech.glide.Glide
import unnamed.OnItemClickListener
import unnamed.TopBarAvatarTitle
import unnamed.ViewBindingDelegate
import unnamed.getColorCompat
import unnamed.requireViewByStateOrDefault
import unnamed.scrollToItem
import unnamed.setStatusBarColor
import unnamed.toSortKey
import unnamed.withArgs

/**
 * Hosts a two-tab pager for one user's database. The top bar shows the cover image and the
 * database title, and its back button closes the activity. Each tab builds a child fragment that
 * gets the id from the "id_cover_name" argument under the key "uid".
 */
class UserDatabaseInfoFragment :
    BaseFragment<UserDatabaseInfoViewModel>(
        R.layout.fragment_uesr_database_info,
        UserDatabaseInfoViewModel::class.java,
        true
    ),
    View.OnClickListener {

    // Binds to the state layout's content view when the root view is a StateLayout
    private val binding by ViewBindingDelegate { fragment: Fragment ->
        val rootView = fragment.requireView()
        val bindingView = if (rootView is StateLayout) {
            // If the StateLayout has no content view yet, the whole root view is bound instead, so
            // binding still works before or without a state layout.
            rootView.contentView ?: fragment.requireView()
        } else {
            fragment.requireView()
        }
        FragmentUesrDatabaseInfoBinding.bind(bindingView)
    }

    /**
     * Only the back-navigation id does anything. Clicks from any other view, or a null view, fall
     * through the when unhandled. This listener is attached to the top bar in onViewCreated.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            pdb.app.base.R.id.nav_back -> {
                requireActivity().finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper wraps the bound top bar, and its avatar view is the target that the cover
        // image is loaded into below.
        val topBarHelper = TopBarAvatarTitle(binding.appTopBar, true, getString(string.database))
        // requireArguments throws IllegalStateException if there is no arguments bundle, and
        // requireNotNull throws IllegalArgumentException if the "id_cover_name" parcelable is
        // absent. The fragment must therefore be created with that argument.
        val basicCoverNameInfo =
            requireNotNull(requireArguments().getParcelable<BasicCoverNameInfo>("id_cover_name"))
        setStatusBarColor(requireActivity(), Color.WHITE)
        // Glide.with(this) ties the image request to this fragment's lifecycle, so the load stops
        // when the fragment goes away.
        Glide.with(this).load(basicCoverNameInfo.coverUrl)
            .into(topBarHelper.avatarView())
        binding.appTopBar.setClickListener(this)

        // Titles and tab ids are parallel arrays, so entry i of one matches entry i of the other.
        // The lambda passed to bind maps each tab id to a new child fragment. Both children
        // receive the same id under "uid".
        TabPagerAttach(
            binding.tabLayout, binding.viewPager, arrayOf(
                getString(string.common_profiles),
                getString(string.common_profile_lists)
            ), arrayOf(
                R.id.tab_database_profile,
                R.id.tab_database_profile_list
            ), true
        ).bind(this, { tabId ->
            when (tabId) {
                R.id.tab_database_profile -> {
                    ProfilePager().withArgs {
                        putString("uid", basicCoverNameInfo.id)
                    }
                }

                R.id.tab_database_profile_list -> {
                    ProfileListPage().withArgs {
                        putString("uid", basicCoverNameInfo.id)
                    }
                }

                else -> {
                    // Any tab id outside the two handled above throws, so adding a tab also needs
                    // a branch here.
                    throw RuntimeException(
                        "unsupported tab id[$tabId] " +
                                "for ${UserDatabaseInfoFragment::class.java.name}"
                    )
                }
            }
        })
    }

    /**
     * First tab: a paged list of profiles with a total count and a sort menu. The adapter asks for
     * more pages through loadMoreAction, but the items themselves arrive from profilesFlow. Each
     * emission replaces the adapter's whole list.
     */
    class ProfilePager :
        BaseStateFragment<UserDatabaseInfoViewModel>(
            R.layout.layout_total_sort_and_list,
            UserDatabaseInfoViewModel::class.java,
            true
        ),
        OnItemClickListener {

        // Binds to the state layout's content view when the root view is a StateLayout
        private val binding by ViewBindingDelegate { fragment: Fragment ->
            val rootView = fragment.requireView()
            val bindingView = if (rootView is StateLayout) {
                rootView.contentView ?: fragment.requireView()
            } else {
                fragment.requireView()
            }
            LayoutTotalSortAndListBinding.bind(bindingView)
        }

        val profileAdapter = ProfileAdapter()

        /**
         * The lambda runs on first use, after the fragment has its arguments, and throws if "uid"
         * is missing.
         */
        private val uid by lazy {
            requireNotNull(requireArguments().getString("uid"))
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            binding.rvResults.layoutManager = LinearLayoutManager(requireContext())
            // With no item animator, each replaceItems call redraws the rows without the default
            // add and change animations.
            binding.rvResults.itemAnimator = null
            binding.rvResults.adapter = profileAdapter.withLoadMore(
                lifecycle,
                // The list is filled from the view model's flow below, not by the adapter itself.
                autoAppendData = false,
                loadStateListener = stateLayout.requireViewByStateOrDefault {
                    // When a load reports a reset, the list jumps back to the first item, so a new
                    // sort or a retry starts at the top rather than at the old scroll offset.
                    if (it.reset) {
                        binding.rvResults.scrollToItem(0)
                    }
                },
                loadMoreAction = {
                    viewModel.loadSavedProfiles(uid)
                }
            )
            // The adapter hides its own error view, so retry goes through the state layout.
            // reset(true) then restarts loading.
            stateLayout.setOnErrorRetryClick {
                profileAdapter.reset(true)
            }
            // Row clicks come back to onItemClick below, which looks up the row's item by
            // position.
            profileAdapter.setOnItemClickListener(this)

            // The list and the total are collected in separate coroutines, so each updates
            // independently as its flow emits.
            launchInLifecycle {
                viewModel.profilesFlow.collect {
                    profileAdapter.replaceItems(it)
                }
            }
            launchInLifecycle {
                viewModel.profilesTotalFlow.collect {
                    // The count is inserted into the x_total string resource, which formats the
                    // header line.
                    binding.tvTotal.text = getString(string.x_total, it)
                }
            }

            // The sort menu has a single top-level entry, and its sub-entries carry the sort codes
            // that toSortKey turns into a key.
            binding.searchFilterView.run {
                setFilters(
                    listOf(
                        SortFilterInfo(
                            getString(string.common_most_saved),
                            230,
                            subFilters = listOf(
                                SortFilterInfo(
                                    getString(string.common_just_added),
                                    234
                                ),
                                SortFilterInfo(
                                    getString(string.common_most_4_letter_votes),
                                    231
                                ),
                                SortFilterInfo(
                                    getString(string.common_most_enneatype_votes),
                                    232
                                ),
                                SortFilterInfo(getString(string.common_most_analyses), 235),
                                SortFilterInfo(getString(string.common_most_saved), 236)
                            ),
                            lastSelectedPos = 1,
                            drawableId = drawable.ic_sort_filter,
                            mode = 0,
                            activeColor = requireContext().getColorCompat(color.gray_03),
                            activeBgColor = requireContext().getColorCompat(color.bg_03)
                        )
                    )
                )
                // The view model is reset with the new sort key before the adapter is refreshed,
                // so whatever the refresh loads uses the new order.
                onSortFilterClick = {
                    viewModel.reset(it.toSortKey())
                    profileAdapter.refresh()
                }
            }
        }

        override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
            // The cast throws ClassCastException if the adapter holds another type at this
            // position. The profile's id is passed to Router.toProfile.
            val profileItem = profileAdapter.getItem(position) as ProfileItem
            Router.toProfile(profileItem.id())
        }
    }

    /**
     * Second tab: the same layout and paging pattern, but for profile lists. It reads storiesFlow
     * and storiesTotalFlow and fetches pages with loadSavedProfileLists.
     */
    class ProfileListPage :
        BaseStateFragment<UserDatabaseInfoViewModel>(
            R.layout.layout_total_sort_and_list,
            UserDatabaseInfoViewModel::class.java,
            true
        ),
        OnItemClickListener {

        // Binds to the state layout's content view when the root view is a StateLayout
        private val binding by ViewBindingDelegate { fragment: Fragment ->
            val rootView = fragment.requireView()
            val bindingView = if (rootView is StateLayout) {
                rootView.contentView ?: fragment.requireView()
            } else {
                fragment.requireView()
            }
            LayoutTotalSortAndListBinding.bind(bindingView)
        }

        val profileListAdapter = ProfileListsAdapter()

        /**
         * Read lazily on first use, as in ProfilePager. It throws if the "uid" argument is
         * missing.
         */
        private val uid by lazy {
            requireNotNull(requireArguments().getString("uid"))
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Unlike ProfilePager, this tab keeps the RecyclerView's default item animator.
            binding.rvResults.layoutManager = LinearLayoutManager(requireContext())
            binding.rvResults.adapter = profileListAdapter.withLoadMore(
                lifecycle,
                // The list is filled from the view model's flow below, not by the adapter itself.
                autoAppendData = false,
                loadStateListener = stateLayout.requireViewByStateOrDefault(),
                loadMoreAction = {
                    viewModel.loadSavedProfileLists(uid)
                }
            )
            // Retry goes through the state layout, and reset(true) restarts loading from the
            // beginning.
            stateLayout.setOnErrorRetryClick {
                profileListAdapter.reset(true)
            }
            // This tab has no sort options, so the filter view is removed from the layout and
            // takes no space.
            binding.searchFilterView.visibility = View.GONE

            // Row clicks are routed to onItemClick below.
            profileListAdapter.setOnItemClickListener(this)

            launchInLifecycle {
                viewModel.storiesFlow.collect {
                    profileListAdapter.replaceItems(it)
                }
            }
            launchInLifecycle {
                viewModel.storiesTotalFlow.collect {
                    binding.tvTotal.text = getString(string.x_total, it)
                }
            }
        }

        override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
            // The cast throws ClassCastException if the item at this position is not a
            // ProfileListsItem. The item's id opens its subcategory through Router.toSubcategory.
            val profileListItem = profileListAdapter.getItem(position) as ProfileListsItem
            Router.toSubcategory(profileListItem.id())
        }
    }
}
