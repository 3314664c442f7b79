package pdb.app.user.personality

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.common.UserContext
import pdb.app.repo.analysis.AnalysisCommentReqBody
import pdb.app.repo.profile.Profile
import pdb.app.user.R
import pdb.app.user.SignedInTest
import unnamed.AnalysisRepo
import unnamed.ContentItem
import unnamed.LoadState

/** The user's personality page: the analyses they wrote, then the profiles they typed. */
@RunWith(RobolectricTestRunner::class)
class UserPersonalityJobTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value != null }) {

    /** The tab [tabId]'s page once its list holds rows. */
    private fun page(screen: Fragment, tabId: Int): Pair<Fragment, BaseAdapter<*>> {
        var found: Pair<Fragment, BaseAdapter<*>>? = null
        session.idleUntil {
            val page = screen.childFragmentManager.fragments
                .firstOrNull { it.isResumed && it.arguments?.getInt("tab") == tabId }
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
        session.server.store.profiles["p1"]!!.votes[session.userId] = "INTJ"
        val intent = Intent(RuntimeEnvironment.getApplication(), UserPersonalityActivity::class.java)
            .putExtra("id_cover_name", BasicCoverNameInfo(session.userId, "carol", null))
        val activity = Robolectric.buildActivity(UserPersonalityActivity::class.java, intent).setup().get()
        val screen = activity.supportFragmentManager.fragments.first { it is UserPersonalityInfoFragment }

        val (opsPage, ops) = page(screen, R.id.tab_personality_analysis)
        assertEquals("Clearly an INTJ", (ops.getItem(0) as ContentItem).content())
        assertEquals("1 total", opsPage.requireView().findViewById<TextView>(R.id.tvTotal).text.toString())
        // The page leaves its loading state once rows are listed.
        assertEquals(LoadState.NONE, (opsPage.requireView() as StateLayout).currentState)

        screen.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 2
        val (_, typings) = page(screen, R.id.tab_personality_typing)
        assertEquals(listOf("p1"), (0 until typings.itemCount).map { (typings.getItem(it) as Profile).id })
    }

    @Test
    fun afterTheLastPageNothingIsAskedUntilTheListIsReset() {
        session.server.store.profiles["p1"]!!.votes[session.userId] = "INTJ"
        val model = UserPersonalityInfoViewModel()
        val asked = { session.server.requests.count { it.contains("/users/${session.userId}/typings") } }
        runBlocking { model.loadTyping(session.userId).toList() }
        assertEquals(1, asked())

        val again = runBlocking { model.loadTyping(session.userId).toList() }
        assertEquals(listOf(LoadState.NO_MORE), again.map { it.state })
        assertEquals(1, asked())

        model.resetTyping()
        runBlocking { model.loadTyping(session.userId).toList() }
        assertEquals(2, asked())
        assertEquals(listOf("p1"), model.typingItemsFlow.value.map { it.id })
    }
}
