/*
 * Tests the personality screen from the Hobbies tab's card down to its three paged lists, and
 * `UserPersonalityInfoViewModel`'s paging of typings. The file-level suppression lets the ready
 * check reference `initedRouteMap`, which is otherwise not visible to this module. The first test
 * seeds an analysis, a reply and a vote through the API and the stub store. It opens the tab,
 * clicks the card and builds the activity from the captured intent. `page` then polls each
 * ViewPager2 page until its list has rows. The second test counts server requests to show that
 * paging stops after the last page.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app.user.personality

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.therouter.router.initedRouteMap
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.common.UserContext
import pdb.app.repo.analysis.AnalysisCommentReqBody
import pdb.app.repo.analysis.ReplyAnalysisReqBody
import pdb.app.repo.analysis.ReplyResult
import pdb.app.repo.profile.Profile
import pdb.app.repo.user.UserPageInfo
import pdb.app.user.HomeUserProfileViewModel
import pdb.app.user.UserHobbiesTabFragment
import pdb.app.user.R
import pdb.app.user.SignedInTest
import unnamed.AnalysisRepo
import unnamed.ContentItem
import unnamed.LoadState

/**
 * The user's personality page, opened from the Hobbies tab's card: the analyses they wrote, each
 * with its profile, the replies they left under analyses, then the profiles they typed.
 */
@RunWith(RobolectricTestRunner::class)
class UserPersonalityJobTest : SignedInTest(readyMs = 10_000, ready = { initedRouteMap && UserContext.requireContext.userInfoFlow().value != null }) {

    /** The tab [tabId]'s page once its list holds rows. */
    private fun page(screen: Fragment, tabId: Int): Pair<Fragment, BaseAdapter<*>> {
        // Set inside the polling block and read after it; it stays null until the matching page
        // has rows.
        var found: Pair<Fragment, BaseAdapter<*>>? = null
        session.idleUntil {
            // Only the resumed page whose `tab` argument matches is taken, so off-screen pages of
            // the pager are ignored.
            val page = screen.childFragmentManager.fragments
                .firstOrNull { it.isResumed && it.arguments?.getInt("tab") == tabId }
            // The rows come from the first `BaseAdapter` inside the list's `ConcatAdapter`; other
            // adapters in the concat are skipped.
            val adapter = (page?.view?.findViewById<RecyclerView>(R.id.rvResults)?.adapter as? ConcatAdapter)
                ?.adapters?.filterIsInstance<BaseAdapter<*>>()?.firstOrNull()
            found = if (page != null && adapter != null && adapter.itemCount > 0) page to adapter else null
            found != null
        }
        return requireNotNull(found)
    }

    @Test
    fun showsTheAnalysesTheUserWroteThenTheProfilesTheyTyped() {
        runBlocking { AnalysisRepo().api.fetchAnalysisComment("p1", AnalysisCommentReqBody("Clearly an INTJ")) }
        // `single` holds because this is the only comment posted on p1.
        val analysisId = session.server.store.profiles["p1"]!!.comments.single().get("id").asString
        runBlocking { AnalysisRepo().api.fetchReplyAnalysis("p1", analysisId, ReplyAnalysisReqBody("", "Or an INTP?")) }
        // Writes the user's vote on p1 straight into the store, so the typings tab has exactly one
        // profile.
        session.server.store.profiles["p1"]!!.votes[session.userId] = "INTJ"
        // The profile tab's Hobbies page: its personality card opens the page.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = UserHobbiesTabFragment.newInstance(session.userId)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Uses the activity-scoped model, so the hosted tab shares it; `init` loads that user's
        // info.
        val profileModel = ViewModelProvider(host)[HomeUserProfileViewModel::class.java]
        profileModel.init(session.userId)
        val cards = tab.requireView().findViewById<RecyclerView>(R.id.rvCards)
        // Adapter position of the first personality card, or null while the cards have not been
        // listed.
        val card = { (0 until (cards.adapter?.itemCount ?: 0)).firstOrNull { ((cards.adapter as BaseAdapter<*>).getItem(it) as UserPageInfo).type() == "personality" } }
        // Waits until that card is bound and the user info has loaded, because the click below
        // needs a bound holder and the screen is given that user.
        session.idleUntil { card()?.let { cards.findViewHolderForAdapterPosition(it) } != null && profileModel.userInfo.value.data != null }
        cards.findViewHolderForAdapterPosition(card()!!)!!.itemView.performClick()
        // The click starts the activity through the application, whose shadow records the intent;
        // the test then builds the screen from it.
        val intent = requireNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(UserPersonalityActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(UserPersonalityActivity::class.java, intent).setup().get()
        val screen = activity.supportFragmentManager.fragments.first { it is UserPersonalityInfoFragment }

        val (opsPage, ops) = page(screen, R.id.tab_personality_analysis)
        assertEquals("Clearly an INTJ", (ops.getItem(0) as ContentItem).content())
        // The analysis row names the profile it was written on.
        val list = opsPage.requireView().findViewById<RecyclerView>(R.id.rvResults)
        session.idleUntil {
            // Forces a 1080×1920 measure and layout so the list binds a holder for row 0.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0) != null
        }
        val name = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(pdb.app.profilebase.R.id.tvProfileName)
        assertEquals(View.VISIBLE, name.visibility)
        assertEquals("Sherlock Holmes", name.text.toString())
        // One analysis was written, so the total reads 1.
        assertEquals("1 total", opsPage.requireView().findViewById<TextView>(R.id.tvTotal).text.toString())
        // The page leaves its loading state once rows are listed.
        assertEquals(LoadState.NONE, (opsPage.requireView() as StateLayout).currentState)

        // the reply the user left, quoting the analysis it answers
        screen.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val (_, replies) = page(screen, R.id.tab_personality_replies)
        val reply = replies.getItem(0) as ReplyResult
        assertEquals("Or an INTP?", reply.content())
        assertEquals("Clearly an INTJ", reply.referSummary())

        screen.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 2
        val (_, typings) = page(screen, R.id.tab_personality_typing)
        assertEquals(listOf("p1"), (0 until typings.itemCount).map { (typings.getItem(it) as Profile).id })
    }

    @Test
    fun afterTheLastPageNothingIsAskedUntilTheListIsReset() {
        session.server.store.profiles["p1"]!!.votes[session.userId] = "INTJ"
        val model = UserPersonalityInfoViewModel()
        // Counts the requests made to this user's typings endpoint.
        val asked = { session.server.requests.count { it.contains("/users/${session.userId}/typings") } }
        // Draining the flow runs one full load.
        runBlocking { model.loadTyping(session.userId).toList() }
        assertEquals(1, asked())

        // The first load reached the end, so a second load only reports `NO_MORE` and sends no
        // request.
        val again = runBlocking { model.loadTyping(session.userId).toList() }
        assertEquals(listOf(LoadState.NO_MORE), again.map { it.state })
        assertEquals(1, asked())

        // Resetting clears the end marker, so the next load asks the server again and the list
        // holds p1 once more.
        model.resetTyping()
        runBlocking { model.loadTyping(session.userId).toList() }
        assertEquals(2, asked())
        assertEquals(listOf("p1"), model.typingItemsFlow.value.map { it.id })
    }
}
