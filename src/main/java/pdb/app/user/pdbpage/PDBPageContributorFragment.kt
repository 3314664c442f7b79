/*
 * Shows a full-screen bottom sheet with a blurred cover image behind a tab bar that switches
 * between two child list fragments. The tab helper creates each child from its resource id, and
 * each child inflates a shared list layout. Each child then hands its list to initList with a view
 * model obtained with this sheet as the owner. A list loads by calling the view model's load
 * method from the adapter's load-more callback, and items arrive through that view model's flow,
 * whose collector replaces the adapter's contents.
 */
package pdb.app.user.pdbpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.base.R as BaseR
import pdb.app.base.common.TabPagerAttach
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.user.R
import pdb.app.user.databinding.FragmentPdbPageContributorsBinding
import pdb.app.user.databinding.FragmentPdbPageContributorsPagerBinding
import pdb.app.wording.R as WordingR
import com.bumptech.glide.Glide
import unnamed.ItemClickListener
import unnamed.applyBlur
import unnamed.createStateMapper
import unnamed.dp
import unnamed.getColorCompat
import unnamed.launchInLifecycle
import unnamed.obtainViewModel
import unnamed.roundCorners
import unnamed.withArgs

/**
 * Bottom sheet with two tabs, votes and saves. Arguments are set only through show, under the
 * keys "uid" and "images".
 */
class PDBPageContributorFragment : BaseBottomSheetDialogFragment(
    dragEnable = true
) {

    companion object Launcher {
        /**
         * coverUrl may be null; it is stored as is and later passed to Glide as the background
         * source.
         */
        fun show(fm: FragmentManager, userId: String, coverUrl: String?) {
            val fragment: DialogFragment = PDBPageContributorFragment()
            fragment.withArgs {
                putString("uid", userId)
                putString("images", coverUrl)
            }
            fragment.show(fm, "PDBPageContributorFragment")
        }
    }

    /**
     * Set in onCreateView and read in onViewCreated, so it must be non-null by the time
     * onViewCreated runs.
     */
    private var binding: FragmentPdbPageContributorsBinding? = null

    override fun applyTopPadding(v: View, top: Int) {
        // The safe call makes this a no-op if the inset arrives before the view is inflated.
        binding?.appTopBar?.updatePadding(top = top)
    }

    /**
     * Uses the whole display height, so the sheet opens fully expanded rather than at a partial
     * peek.
     */
    override val peekHeight: Int get() {
        val dm = resources.displayMetrics
        return dm.heightPixels
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPdbPageContributorsBinding.inflate(inflater, container, false)
        // Rounds the root's corners with a 16dp radius.
        binding.root.roundCorners(16.dp(context))
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forces the root to the same full-display height as peekHeight; on a 2400px-high display
        // both are 2400px.
        view.updateLayoutParams {
            height = peekHeight
        }
        val binding = binding!!
        // ViewPager2's internal RecyclerView must not take over the sheet's scrolling
        binding.pager.children.firstOrNull { it is RecyclerView }?.run {
            isNestedScrollingEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        // Loads the cover URL from the arguments as a bitmap and applies blur level 10 before
        // drawing it into bgImg.
        Glide.with(this)
            .asBitmap()
            .load(requireArguments().getString("images"))
            .applyBlur(binding.bgImg, 10)
            .into(binding.bgImg)
        // Titles and ids are paired by index, so the votes title goes with pdbPageContributorVotes
        // and the saves title with pdbPageContributorSaves.
        TabPagerAttach(
            binding.tabLayout,
            binding.pager,
            arrayOf(
                getString(WordingR.string.pdb_page_contributor_votes),
                getString(WordingR.string.pdb_page_contributor_saves)
            ),
            arrayOf(
                R.id.pdbPageContributorVotes, R.id.pdbPageContributorSaves
            )
        ).bind(
            this,
            creator = {
                when (it) {
                    // Each id must have a branch here, because any other id throws when its page
                    // is created.
                    R.id.pdbPageContributorSaves -> SavesPager()
                    R.id.pdbPageContributorVotes -> VotesPager()
                    else -> throw RuntimeException("unsupported pager for pdb contributor")
                }
            }
        )
    }

    /**
     * Both tabs share this setup: inflate the pager layout, give the list a vertical
     * LinearLayoutManager, then hand off to initList.
     */
    abstract class Pager : Fragment() {
        var binding: FragmentPdbPageContributorsPagerBinding? = null
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val binding =
                FragmentPdbPageContributorsPagerBinding.inflate(layoutInflater, container, false)
            this.binding = binding
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val binding = binding!!
            // The layout root serves as the StateLayout passed to initList, and this sets its
            // loading color.
            binding.root.setDefaultLoadingColor(requireContext().getColorCompat(BaseR.color.solid_white_98))
            binding.rvList.layoutManager = LinearLayoutManager(requireContext())
            // requireNotNull fails unless the pager is hosted as a child of the sheet, which
            // supplies the owner for the view model.
            initList(
                binding.root,
                binding.rvList,
                obtainViewModel(PDBPageContributorViewModel::class.java, requireNotNull(parentFragment))
            )
        }

        abstract fun initList(
            stateLayout: StateLayout,
            recyclerView: RecyclerView,
            viewModel: PDBPageContributorViewModel
        )
    }

    class VotesPager : Pager(),
        ItemClickListener {

        private val adapter = PDBPageVotesAdapter()

        /**
         * The adapter parameter shadows the field, so this.adapter is used and position indexes
         * the votes list.
         */
        override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
            Router.toUser(this.adapter.getItem(position).userId)
        }

        override fun initList(
            stateLayout: StateLayout,
            recyclerView: RecyclerView,
            viewModel: PDBPageContributorViewModel
        ) {
            adapter.setItemViewProvider(this)
            // A retry from the error state reloads through the adapter, which calls loadVotes
            // again.
            stateLayout.setOnErrorRetryClick { adapter.reload() }
            // The load-more wrapper reports its load states to the StateLayout through
            // createStateMapper, and its callback triggers the view model load.
            recyclerView.adapter = adapter.withLoadMore(
                lifecycle,
                showLoadingItem = false,
                showLoadingWhenEmpty = false,
                autoAppendData = false,
                showFooterEnd = false,
                statusView = LoadStatusView(
                    requireContext(), minHeightDp = 100
                ),
                loadStateListener = createStateMapper(stateLayout)
            ) {
                viewModel.loadVotes()
            }
            // The list contents come from this collector, which replaces all items on each
            // emission.
            launchInLifecycle {
                viewModel.votesFlow.onEach {
                    // Emissions that arrive after the fragment is destroyed are dropped.
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach
                    // An emission with null data leaves the current items unchanged.
                    it.data?.let { list ->
                        adapter.replaceItems(list)
                    }
                }.collect()
            }
        }

    }

    class SavesPager : Pager(),
        ItemClickListener {

        private val adapter = PDBPageSavesAdapter()

        /**
         * Same shadowing as in VotesPager: the position indexes the saves adapter field, not the
         * parameter.
         */
        override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
            Router.toUser(this.adapter.getItem(position).userId)
        }

        override fun initList(
            stateLayout: StateLayout,
            recyclerView: RecyclerView,
            viewModel: PDBPageContributorViewModel
        ) {
            adapter.setItemViewProvider(this)
            stateLayout.setOnErrorRetryClick { adapter.reload() }
            // The options match VotesPager; only the adapter and the loadSaves callback differ.
            recyclerView.adapter = adapter.withLoadMore(
                lifecycle,
                showLoadingItem = false,
                showLoadingWhenEmpty = false,
                autoAppendData = false,
                showFooterEnd = false,
                statusView = LoadStatusView(
                    requireContext(), minHeightDp = 100
                ),
                loadStateListener = createStateMapper(stateLayout)
            ) {
                viewModel.loadSaves()
            }
            launchInLifecycle {
                // Collects savesFlow with the same rules as the votes collector: nothing happens
                // after destroy, and null data is ignored.
                viewModel.savesFlow.onEach {
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach
                    it.data?.let { list ->
                        adapter.replaceItems(list)
                    }
                }.collect()
            }
        }

    }

}
