/*
 * Shows how a profile's votes split across personality systems. When the view is created, an empty
 * list is bound first, which shows the EMPTY state and a count of zero. The profile is then taken
 * from the cache, or fetched on the IO dispatcher when no cached copy exists. bindBreakdown turns
 * each system's VoteBreakdown into a SectionItem header followed by VoteItem rows, with progress
 * measured against the first row's count. Enneagram, Instinctual Variant and Tritype rows share
 * one section, and all sections go to BreakdownAdapter, which sits in front of a footer inside a
 * ConcatAdapter.
 */
package pdb.app.profilebase.breakdown

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.FooterEndAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.profilebase.R as ProfileR
import pdb.app.profilebase.databinding.FragmentVoteBreakDownBinding
import pdb.app.repo.profile.VoteBreakdown
import unnamed.BreakdownGroup
import unnamed.BreakdownHeaderItem
import unnamed.BreakdownItem
import unnamed.BreakdownSection
import unnamed.BreakdownVoteItem
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.ProfileRepo
import unnamed.StatusBarUtils
import unnamed.ViewBindingProperty
import unnamed.dp
import unnamed.hasError
import unnamed.isDarkMode
import unnamed.resColor
import unnamed.roundCorners

class VoteBreakdownFragment :
        BaseUserNoStateFragment<VoteBreakdownViewModel>(
            ProfileR.layout.fragment_vote_break_down,
            VoteBreakdownViewModel::class.java,
        ),
    View.OnClickListener, OnItemClickListener {

    /**
     * If the root view is a StateLayout, the binding is made from its inner content view;
     * otherwise it is made from the root view itself.
     */
    private val binding: FragmentVoteBreakDownBinding by ViewBindingProperty { fragment: Fragment ->
        val contentView = fragment.requireView() as? StateLayout
        if (contentView != null) {
            FragmentVoteBreakDownBinding.bind(contentView.getContentView())
        } else {
            FragmentVoteBreakDownBinding.bind(fragment.requireView())
        }
    }

    private val adapter = BreakdownAdapter()

    companion object {

        // The id is stored under "id", which onViewCreated reads back and requires to be present.
        fun newInstance( profileId: String): VoteBreakdownFragment {
            val args = Bundle()
            args.putString("id", profileId)
            val fragment = VoteBreakdownFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onBackPressed() {
        parentFragmentManager.popBackStack()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Only when the fragment becomes visible does it set the status bar mode, matching the
        // current dark-mode setting.
        if (isVisible) {
            activity?.apply {
                StatusBarUtils.setDarkMode(this, isDarkMode())
            }
        }
    }

    private suspend fun bindBreakdown(breakdowns: List<VoteBreakdown>) {

        // Sections are built on Dispatchers.Default; the adapter and views are updated afterwards,
        // outside withContext.
        val (totalCount, sectionList) = withContext(Dispatchers.Default) {
            var totalCount = 0
            val sectionList = ArrayList<BreakdownGroup>()

            // Enneagram, Instinctual Variant and Tritype are merged into one section
            val enneagramSectionList = ArrayList<BreakdownItem>()
            breakdowns.forEach {
                // Systems with no entries are skipped, so they add no section and no votes to the
                // total.
                if (it.breakdown.isEmpty()) return@forEach

                var sectionCount = 0
                val itemList = ArrayList<BreakdownItem>()
                val voteItems = it.breakdown.map {
                    sectionCount += it.count

                    VoteItem(it.personality, it.count)
                }
                // The first entry's count is treated as the top count, whatever order the list is
                // in. A missing first or second entry counts as 0.
                val highestVoteCount = voteItems.getOrNull(0)?.count ?: 0
                val secondVoteCount = voteItems.getOrNull(1)?.count ?: 0

                voteItems.forEach {
                    // Each row's progress is its share of the first row's count; with counts 10
                    // and 4, the values are 1.0 and 0.4.
                    it.progress = it.count.toFloat() / highestVoteCount
                }

                itemList.add(SectionItem(it, sectionCount, highestVoteCount, secondVoteCount))
                itemList.addAll(voteItems)
                totalCount += sectionCount
                if (!it.system.equals("Enneagram", true) && !it.system.equals(
                        "Instinctual Variant",
                        true
                    ) && !it.system.equals("Tritype", true)
                ) {
                    (itemList.first() as? BreakdownHeaderItem)?.isExpanded = true

                    sectionList.add(BreakdownSection(it.system, itemList))
                } else {
                    // Rows from all three merged systems, headers included, collect in one list in
                    // the order their systems arrive.
                    enneagramSectionList.addAll(itemList)
                }
            }

            if (enneagramSectionList.isNotEmpty()) {
                (enneagramSectionList.first() as? BreakdownHeaderItem)?.isExpanded = true
                // The merged section goes in second place, or first when no other section exists
                // yet.
                sectionList.add(
                    1.coerceAtMost(sectionList.size),
                    BreakdownSection((enneagramSectionList.first() as BreakdownItem).name, enneagramSectionList)
                )
            }

            Pair(totalCount, sectionList)
        }
        adapter.replaceItems(sectionList)
        // itemCount here counts only breakdown rows, not the footer from the ConcatAdapter.
        binding.stateLayout.setCurrentState(if (adapter.itemCount > 0) LoadState.NONE else LoadState.EMPTY)
        // Each digit becomes its own label, so a total of 1234 is shown as "1", "2", "3", "4".
        binding.countLabel.setLabels(totalCount.toString().asSequence().map { it.toString() }.toList())
    }

    private fun loadBreakdown(profileId: String) {
        launch {
            // The cached profile is used if present. A fetch whose result hasError reports as an
            // error, shown without a toast, yields null, and the coroutine stops, leaving whatever
            // was bound before.
            val profileData = ProfileRepo.loadCachedProfile(profileId) ?: withContext(Dispatchers.IO) {
                ProfileRepo().fetchProfileDetail(profileId).takeUnless { it.error.hasError(showToast = false) }?.data
            } ?: return@launch

            // A profile without voteBreakdowns also stops here without a bind.
            val breakdowns = profileData.profile.voteBreakdowns ?: return@launch

            bindBreakdown(breakdowns)
        }
    }

    /**
     * The header row for one system. It can't be collapsed and starts unselected and not expanded.
     */
    class SectionItem(
            private val breakdown: VoteBreakdown,
            private val sectionTotal: Int,
            private val topCount: Int,
            private val secondCount: Int
    ) : BreakdownHeaderItem {
        override val name: String
            get() = breakdown.system

        override val count: Int get() = sectionTotal

        override val isCollapsible: Boolean
            get() = false

        override var isSelected: Boolean = false
        override var isExpanded: Boolean = false
        /**
         * The header is low-share when the lead over the second entry is under a third of the top
         * count: 10 versus 8 gives 0.2, which is low; 10 versus 5 gives 0.5, which is not.
         */
        override val isLowShare: Boolean
            get() = (topCount - secondCount).toFloat() / topCount < 0.33
    }


    /**
     * progress is mutable, so bindBreakdown can fill it in after all counts are known; as a data
     * class field, it also takes part in equality.
     */
    data class VoteItem(override val name: String, override val count: Int, override var progress: Float = 0f) : BreakdownVoteItem {
        override fun toString(): String {
            return "MyVoteItem(name=$name, count=$count, _progress=$progress)"
        }
    }


    override fun onClick(v: View?) {
        // Only the back button in the top bar is handled; any other view id does nothing.
        when (v?.id) {
            R.id.nav_back -> {
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireNotNull throws if the fragment was made without an "id" argument.
        val profileId: String = requireNotNull(requireArguments().getString("id"))

        val localBreakdowns = emptyList<VoteBreakdown>()

        binding.topBar.setClickListener(this)
        binding.votesList.itemAnimator = null
        binding.votesList.layoutManager =
            LinearLayoutManager(
                requireContext()
            )
        // FooterEndAdapter's rows come after all breakdown rows.
        binding.votesList.adapter = ConcatAdapter(adapter, FooterEndAdapter())
        // Every label view in the count is styled alike: 15 bold text, padding of 7dp across and
        // 4dp down, and corners rounded by 2.
        binding.countLabel.customLabelBinder = { textView->
            textView.textSize = 15f
            textView.setTextColor(resColor(R.color.pbdgreen_06))
            textView.setBackgroundColor(resColor(R.color.bg_03))
            val horizontalPadding = 7.dp(textView.context)
            val verticalPadding = 4.dp(textView.context)
            textView.typeface = Typeface.DEFAULT_BOLD

            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            textView.roundCorners(2)
        }

        // Binding the empty list sets the EMPTY state and a count of "0"; the profile's breakdowns
        // are loaded only then, so theirs is the bind that stays.
        launch {
            bindBreakdown(localBreakdowns)
            loadBreakdown(profileId)
        }

        // Enabling the callback routes back presses to onBackPressed, which pops this fragment.
        backPressCallback().isEnabled = true
    }

    /**
     * Item clicks are received but cause no action.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {

    }
}
