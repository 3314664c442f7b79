/*
 * Reads the report target and the chosen rule from its arguments, asks the view model for that
 * rule's description and cases, and redraws them on each emission of ruleInfo. The view model
 * belongs to the parent fragment when there is one, so this sheet and that fragment share the same
 * ruleInfo and reporting flows. Sending needs a non-blank reason and no report already in flight.
 * Calling makeReport does not close the sheet; it closes only when a ReportSuccessEvent for the
 * same source text and id arrives through AppEvents.
 */
package pdb.app.common.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.common.databinding.FragmentSheetReportReasonBinding
import pdb.app.repo.report.ReportSource
import pdb.app.repo.report.Rule
import unnamed.AppEvents
import unnamed.ReportSuccessEvent
import unnamed.withArgs

/**
 * The second step of a report: shows the rule picked in [ReportRulesPickerSheet] with its cases
 * and takes the reason, which is required; "Report" sends it through the picker's view model.
 */
class ReportLocateIssueSheet : BaseBottomSheetDialogFragment(false, true) {

    companion object {
        /**
         * Only the rule's id and name go into the arguments, not the Rule itself: the name becomes
         * the title, and the id is used to load cases and to report.
         */
        fun show(fm: FragmentManager, source: ReportSource, sourceId: String, rule: Rule) {
            ReportLocateIssueSheet().withArgs {
                putSerializable("source", source)
                putString("sourceId", sourceId)
                putString("ruleId", rule.id)
                putString("ruleName", rule.ruleName)
            }.show(fm, "ReportLocateIssueSheet")
        }
    }

    /**
     * The owner is the parent fragment if there is one, else this sheet itself, which then gets a
     * view model of its own.
     */
    private val viewModel: ReportRulesViewModel by viewModels({ parentFragment ?: this })

    /**
     * These throw on first use if the sheet was created without the arguments that show puts in.
     */
    private val source by lazy { requireArguments().getSerializable("source") as ReportSource }
    private val sourceId by lazy { requireArguments().getString("sourceId")!! }
    private val ruleId by lazy { requireArguments().getString("ruleId")!! }

    private var binding: FragmentSheetReportReasonBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSheetReportReasonBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.appTopBar.createTitle(getString(pdb.app.wording.R.string.report_locate_the_issue))
        val sendButton = binding.appTopBar.addLoadingAction(R.id.common_ok, getString(pdb.app.wording.R.string.common_report))
        binding.appTopBar.setClickListener { v ->
            when (v.id) {
                R.id.common_ok -> send()
                R.id.nav_back -> dismissAllowingStateLoss()
            }
        }
        binding.tvRuleTitle.text = requireArguments().getString("ruleName")
        binding.etInput.hint = getString(pdb.app.wording.R.string.report_reason_require_hint)
        binding.stateLayout.setOnErrorRetryClick { viewModel.loadRuleCases(source.text, ruleId) }
        viewModel.loadRuleCases(source.text, ruleId)

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.ruleInfo.collect { state ->
                binding.stateLayout.setCurrentState(state.state)
                // An emission without data only updates the load state, so the previous subtitle
                // and cases stay on screen.
                val info = state.data ?: return@collect
                binding.tvRuleSubtitle.text = info.description
                // The list is cleared first, so each emission replaces the cases instead of adding
                // to them.
                binding.layoutCase.removeAllViews()
                info.cases.orEmpty().forEach { case ->
                    binding.layoutCase.addView(TextView(requireContext()).apply { text = case })
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.reporting.collect { sendButton.setLoading(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            AppEvents.observe {
                // The rule is not compared, so any success for the same target closes the sheet,
                // whatever rule was reported.
                if (it is ReportSuccessEvent && it.source == source.text && it.sourceId == sourceId) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun send() {
        // A null or whitespace-only input becomes an empty string, so "  " counts as no reason.
        val reason = binding?.etInput?.text?.toString()?.trim().orEmpty()
        if (reason.isEmpty()) {
            AppToast.make()
                .icon(R.drawable.ic_warning)
                .message(pdb.app.wording.R.string.report_reason_require_hint)
                .show()
            return
        }
        // A tap while reporting is true is dropped, so repeated taps don't send the same report
        // twice.
        if (viewModel.reporting.value) return
        viewModel.makeReport(source, sourceId, ruleId, reason)
    }
}
