package pdb.app.profilebase.listdetail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pdb.app.base.R as BaseR
import pdb.app.base.router.Router
import pdb.app.profilebase.R
import pdb.app.profilebase.naruto
import pdb.app.testing.StubBackendTest
import pdb.app.testing.drawToPng
import pdb.app.testing.openScreen
import pdb.app.testing.runFrames
import pdb.app.testing.shownTexts
import pdb.app.testing.signIn
import pdb.app.user.profile.ProfileDetailActivity
import unnamed.LoadState

/**
 * A profile list's detail: its route opens the detail screen, whose profile rows open their
 * profiles, ordered as its Hot and New chips say; the screen's model loads the list, its profiles
 * and casts, and saves the list (rolled back when the server refuses).
 */
@RunWith(RobolectricTestRunner::class)
class ProfileListDetailJobTest : StubBackendTest() {

    private fun aList() {
        naruto()
        server.store.profile("p2", "Sasuke Uchiha", "s1", "INTJ")
    }

    @Test
    fun theRouteOpensTheListWhichLoadsItsProfilesAndIsSaved() {
        val me = signIn("lena@example.com")
        aList()

        Router.toSubcategory("s1")
        val intent = waitFor { startedActivity() }
        assertEquals(ProfileListDetailActivity::class.java.name, intent.component?.className)
        assertEquals("s1", intent.getStringExtra("id"))

        // the screen's Profiles page lists the list's profiles; a tap on one opens it
        val activity = openScreen(ProfileListDetailActivity::class.java, intent).get()
        val page = waitFor { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ProfileListDetailFragment.ProfilesPager>().firstOrNull()?.view }
        val row = waitFor { ((page as ViewGroup).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView }
        row.performClick()
        val opened = waitFor { startedActivity(activity) }
        assertEquals(ProfileDetailActivity::class.java.name, opened.component?.className)
        assertEquals("p1", opened.getStringExtra("id"))

        val model = ProfileListDetailViewModel()
        model.loadSubCategory("s1")
        val detail = waitFor { model.detailState.value.data }
        assertEquals("Naruto", detail.name())

        val pages = runBlocking { model.loadProfilesBySubCatIdFlow("s1").toList() }
        assertEquals(listOf("p1", "p2"), pages.last().items.orEmpty().map { it.id() })
        val casts = runBlocking { model.loadProfileCastsBySubCatIdFlow("s1").toList() }
        assertEquals(2, casts.last().items.orEmpty().size)

        model.saveToDefaultCollection(detail)
        waitFor { server.typology.savedLists[me]?.takeIf { "s1" in it } }
        settle(100)
        assertTrue(model.detailState.value.data!!.beenSavedByMe())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hotListsTheMostVotedFirstAndNewTheNewest() {
        signIn("ivy@example.com")
        aList()
        // Naruto (p1) has two votes, Sasuke (p2) none but was made after him.
        server.store.profiles["p1"]!!.votes.putAll(mapOf("u1" to "ENFP", "u2" to "ENFP"))

        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileListDetailActivity::class.java).putExtra("id", "s1")
        val activity = openScreen(ProfileListDetailActivity::class.java, intent).get()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<ProfileListDetailFragment>().first()
        val list = waitFor { screen.childFragmentManager.fragments.filterIsInstance<ProfileListDetailFragment.ProfilesPager>().firstOrNull()?.view }
            .let { (it as ViewGroup).getChildAt(0) as RecyclerView }
        val chips = screen.binding.sortFilterView.findViewById<RecyclerView>(BaseR.id.rvMainFilter)
        fun names() = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
        }
        fun tap(chip: Int, order: List<String>) {
            chips.findViewHolderForAdapterPosition(chip)!!.itemView.performClick()
            waitFor { names().takeIf { it == order } }
        }
        val hot = listOf("Naruto Uzumaki", "Sasuke Uchiha")
        waitFor { names().takeIf { it == hot } }
        // Naruto's Anime is no show: its page has no Profiles / Casts / Crews filter.
        waitFor { screen.binding.layoutFilter.takeIf { it.visibility == View.GONE } }

        tap(1, hot.reversed())
        runFrames(2000) // the rows fade in before they are drawn
        println("[list] drawn: ${drawToPng(activity, "list-detail-new")}")
        tap(0, hot)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun aShowsListFiltersToItsCastsAndCrews() {
        signIn("ada@example.com")
        // The seeded Sherlock (2010) lists Movies & TV, a show: its page offers Profiles / Casts / Crews.
        server.store.profile("p4", "Mrs Hudson", "s1", "ESFJ")
        Router.toSubcategory("s1")
        val activity = openScreen(ProfileListDetailActivity::class.java, waitFor { startedActivity() }).get()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<ProfileListDetailFragment>().first()
        waitFor { screen.binding.tvName.text?.toString()?.takeIf { it == "Sherlock (2010)" } }
        val filter = screen.binding.layoutFilter
        assertEquals(View.VISIBLE, filter.visibility)
        // It opens on Profiles, shown as picked.
        assertEquals(activity.getColor(BaseR.color.gray_01), (filter.getChildAt(0) as TextView).currentTextColor)

        // Casts: each profile of the list as its cast's row.
        filter.getChildAt(1).performClick()
        val casts = waitFor { screen.childFragmentManager.fragments.filterIsInstance<ProfileListDetailFragment.CastsPager>().firstOrNull()?.view }
            .let { (it as ViewGroup).getChildAt(0) as RecyclerView }
        fun names() = (0 until (casts.adapter?.itemCount ?: 0)).mapNotNull {
            casts.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvProfileName)?.text?.toString()
        }
        waitFor { names().takeIf { it == listOf("Sherlock Holmes", "John Watson", "Mrs Hudson") } }
        runFrames(2000) // the rows fade in before they are drawn
        println("[list] drawn: ${drawToPng(activity, "list-detail-casts")}")

        // Crews: the list's one crew, its name above its profiles; a tap on one opens it.
        filter.getChildAt(2).performClick()
        val crews = waitFor { screen.childFragmentManager.fragments.filterIsInstance<ProfileListDetailFragment.CrewsPager>().firstOrNull()?.view }
            .let { (it as ViewGroup).getChildAt(0) as RecyclerView }
        val profiles = listOf("Sherlock Holmes", "John Watson", "Mrs Hudson")
        waitFor { (crews.getChildAt(0) as? TextView)?.takeIf { it.text == "Sherlock (2010)" && profiles.all { shownTexts(crews, it) == 1 } } }
        runFrames(2000)
        println("[list] drawn: ${drawToPng(activity, "list-detail-crews")}")
        (0 until crews.childCount).map { crews.getChildAt(it) }.first { shownTexts(it, "John Watson") == 1 }.performClick()
        val opened = waitFor { startedActivity(activity) }
        assertEquals(ProfileDetailActivity::class.java.name, opened.component?.className)
        assertEquals("p2", opened.getStringExtra("id"))
    }

    @Test
    fun aRefusedSaveIsRolledBack() {
        signIn("mia@example.com")
        aList()
        server.failWith("POST /api/v2/users/.*/collections/default/subcategory/items", "E50000")
        val model = ProfileListDetailViewModel()
        model.loadSubCategory("s1")
        val detail = waitFor { model.detailState.value.data }
        // answered late, as over a network (the save runs off the main thread and turns the same detail back)
        server.store.clock = { Thread.sleep(500); System.currentTimeMillis() }

        model.saveToDefaultCollection(detail)
        // Shown as saved at once, turned back when the server refuses.
        assertTrue(model.detailState.value.data!!.beenSavedByMe())
        waitFor { model.detailState.value.data?.takeIf { !it.beenSavedByMe() } }
        assertFalse(server.requests.none { it.contains("/collections/default/subcategory/items") })
    }

    @Test
    fun theListsShareLinkLeavesItsIdAsIs() {
        signIn("zoe@example.com")
        aList()
        val model = ProfileListDetailViewModel()
        model.loadSubCategory("s1")
        waitFor { model.detailState.value.data }

        runBlocking { ShareLinkLoader("s1", model)() }
        assertEquals("s1", model.subCategoryId)
    }

    @Test
    fun anUnknownListLoadsNothingAndItsCrewsFail() {
        signIn("noa@example.com")
        val model = ProfileListDetailViewModel()

        model.loadSubCategory("nope")

        assertEquals(LoadState.ERROR, waitFor { model.crewsState.value.state.takeIf { it == LoadState.ERROR } })
        assertEquals(null, model.detailState.value.data)
    }
}
