/*
 * Drives the report flow for post p1 through the rule picker sheet against a StubBackend. pickRule
 * opens the picker and waits until the rules adapter joins the list's ConcatAdapter. It then
 * clicks a rule and returns the reason sheet that the picker adds to its own child fragment
 * manager. The tests fill in or skip the reason and press the top bar's OK. They then check the
 * reports and requests the stub server recorded.
 */
package pdb.app.common.report

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.base.R
import pdb.app.common.StubBackend
import pdb.app.common.StubBackend.Companion.waitFor
import pdb.app.common.databinding.FragmentSheetReportPickRulesBinding
import pdb.app.common.databinding.FragmentSheetReportReasonBinding
import pdb.app.repo.report.ReportSource
import stubserver.StubStore

@RunWith(RobolectricTestRunner::class)
class ReportRulesPickerSheetTest {

    /**
     * One stub server per test instance, stopped by tearDown after each test.
     */
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    /** Opens the picker for post p1, picks the rule at [index] and returns the reason sheet. */
    private fun pickRule(index: Int): Pair<FragmentActivity, ReportLocateIssueSheet> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ReportRulesPickerSheet.show(activity.supportFragmentManager, ReportSource.POST, "p1")
        // Idles the main looper so the show transaction commits and the picker's view exists
        // before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.findFragmentByTag("ReportRulesPickerSheet") as ReportRulesPickerSheet
        val list = FragmentSheetReportPickRulesBinding.bind(picker.requireView()).rvRules
        // The rules come from the backend asynchronously, so the ReportRulesAdapter joins the
        // ConcatAdapter only later. The safe cast and null check keep the wait from failing before
        // then.
        waitFor("rules") { (list.adapter as? ConcatAdapter)?.adapters?.any { it is ReportRulesAdapter } == true }
        val rules = (list.adapter as ConcatAdapter).adapters.filterIsInstance<ReportRulesAdapter>().first()
        picker.onItemClick(rules, View(activity), index)
        shadowOf(Looper.getMainLooper()).idle()
        // The reason sheet is looked up in the picker's child fragment manager, not the
        // activity's.
        val reason = picker.childFragmentManager.findFragmentByTag("ReportLocateIssueSheet") as ReportLocateIssueSheet
        return activity to reason
    }

    @Test
    fun aPickedRuleAndAReasonSendTheReportAndCloseThePicker() {
        val (activity, sheet) = pickRule(0)
        val binding = FragmentSheetReportReasonBinding.bind(sheet.requireView())
        waitFor("rule cases") { binding.layoutCase.childCount > 0 }
        assertEquals("Harassment", binding.tvRuleTitle.text.toString())

        // The padded input checks trimming: the stored report below holds the text without its
        // leading and trailing spaces.
        binding.etInput.setText("  insults in every reply ")
        binding.appTopBar.findViewById<View>(R.id.common_ok).performClick()

        waitFor("report") { backend.server.store.reports.isNotEmpty() }
        // The stored report holds the source as post, the post id, r1 for the rule at index 0, and
        // the trimmed reason.
        assertEquals(StubStore.Report("post", "p1", "r1", "insults in every reply"), backend.server.store.reports.single())
        waitFor("picker closed") { activity.supportFragmentManager.findFragmentByTag("ReportRulesPickerSheet") == null }
    }

    @Test
    fun withoutAReasonNothingIsSent() {
        val (_, sheet) = pickRule(1)
        val binding = FragmentSheetReportReasonBinding.bind(sheet.requireView())
        binding.appTopBar.findViewById<View>(R.id.common_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // When nothing is sent there is no event to wait for, so a short sleep gives any stray
        // request time to reach the server before the check.
        Thread.sleep(200)
        assertTrue(backend.server.requests.none { it.startsWith("POST /api/v2/reports") })
        // A refused OK leaves the reason sheet added.
        assertTrue(sheet.isAdded)
    }
}
