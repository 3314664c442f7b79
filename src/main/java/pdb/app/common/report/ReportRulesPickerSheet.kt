/*
 * Shows report rules for one source and id in a bottom sheet, grouped under bold labels in a
 * single list, and opens a follow-up sheet once a rule is picked. The view model's rules flow
 * drives both the loading state and a rebuilt ConcatAdapter. Each non-empty group gets its own
 * ReportRulesAdapter, kept in a shared list so a pick in one group clears the others. An app-wide
 * event listener closes the sheet when a matching report result arrives. The sheet must be created
 * through show, because source and sourceId are read lazily from its arguments.
 */
package pdb.app.common.report

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.ui.LabelAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.common.R as CommonR
import pdb.app.common.databinding.FragmentSheetReportPickRulesBinding
import pdb.app.repo.report.ReportSource
import unnamed.AppEvents
import unnamed.FragmentViewBinding
import unnamed.OnItemClickListener
import unnamed.ReportResultEvent
import unnamed.colorOf
import unnamed.dp
import unnamed.withArgs

class ReportRulesPickerSheet : BaseBottomSheetDialogFragment(false, true), OnItemClickListener {
    // The root view may be a StateLayout wrapping the actual content view.
    private val binding by FragmentViewBinding {
        val view = it.requireView()
        // If the StateLayout has no content view yet, the binding falls back to the root view
        // itself.
        if (view is StateLayout) FragmentSheetReportPickRulesBinding.bind(view.contentView ?: it.requireView())
        else FragmentSheetReportPickRulesBinding.bind(it.requireView())
    }

    private val viewModel: ReportRulesViewModel by viewModels()

    /**
     * Read on first use; a missing or null argument fails at that point rather than at creation.
     */
    private val source by lazy { requireArguments().getSerializable("source") as ReportSource }
    private val sourceId by lazy { requireArguments().getString("sourceId")!! }

    /**
     * Holds every group adapter built from the rules, so a click can clear selection in the groups
     * that were not clicked.
     */
    private val adapters = ArrayList<ReportRulesAdapter>(1)

    companion object {
        fun show(fm: FragmentManager, source: ReportSource, sourceId: String) {
            val picker = ReportRulesPickerSheet().withArgs {
                putSerializable("source", source)
                putString("sourceId", sourceId)
            } as ReportRulesPickerSheet
            picker.show(fm, "ReportRulesPickerSheet")
        }
    }

    /**
     * Screen height minus toolbar height, e.g. 2000 px minus 168 px gives 1832 px, leaving the
     * toolbar area visible above the sheet.
     */
    override val peekHeight get() = resources.displayMetrics.heightPixels - resources.getDimensionPixelSize(R.dimen.toolbar_height)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        layoutInflater.inflate(CommonR.layout.fragment_sheet_report_pick_rules, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root is fixed to the peek height so the expanded sheet and its initial peek are the
        // same size.
        binding.root.updateLayoutParams {
            height = peekHeight
        }
        binding.stateLayout.setOnErrorRetryClick { viewModel.loadRules(source, sourceId) }
        viewModel.loadRules(source, sourceId)
        binding.rvRules.layoutManager = LinearLayoutManager(requireContext())

        // Every emission updates the state layout, but the list is rebuilt only when data is
        // present, so loading or error emissions keep the previous adapter.
        lifecycleScope.launch {
            viewModel.rules.collect {
                binding.stateLayout.setCurrentState(it.state)
                val rules = it.data
                if (rules != null) {
                    val adapter = ConcatAdapter()
                    binding.tvTitle.text = rules.rules.title
                    for (item in rules.rules.items) {
                        // Groups without rules are skipped entirely, so no orphan label is shown.
                        if (item.rules.isEmpty()) continue;
                        if (item.title.isNotEmpty()) {
                            adapter.addAdapter(
                                LabelAdapter(
                                    label = item.title,
                                    textColor = colorOf(R.color.gray_02),
                                    textSize = 16f,
                                    paddingLeft = 15.dp(requireContext()) + 12.dp(requireContext()),
                                    typeface = Typeface.DEFAULT_BOLD
                                )
                            )
                        }
                        val reportRulesAdapter = ReportRulesAdapter(item.rules)
                        reportRulesAdapter.concatAdapter = adapter
                        // Row clicks from this group are delivered back to this sheet's
                        // onItemClick.
                        reportRulesAdapter.setItemViewProvider(this@ReportRulesPickerSheet)
                        adapters.add(reportRulesAdapter)
                        adapter.addAdapter(reportRulesAdapter)
                    }
                    binding.rvRules.adapter = adapter

                }
            }
        }

        // Close the picker once a report for this source has been submitted.
        lifecycleScope.launch {
            AppEvents.observe {
                // Only results whose source text and id both match this sheet's arguments close
                // it.
                if (it is ReportResultEvent && it.source == source.text && it.sourceId == sourceId) {
                    dismiss()
                }
            }
        }

    }

    /**
     * Clicks from label adapters are ignored. Other groups are cleared first, then the clicked row
     * is selected, then its rule is passed to the locate-issue sheet in the child fragment
     * manager.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter !is ReportRulesAdapter) return
        adapters.forEach {
            if (it != adapter) it.clearSelected(true)
        }
        adapter.selectSingle(position)
        ReportLocateIssueSheet.show(childFragmentManager, source, sourceId, adapter.getItem(position))
    }
}
