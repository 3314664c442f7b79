package pdb.app.profilebase.category

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pdb.app.base.router.Router
import pdb.app.profilebase.ProfileAdapter
import pdb.app.profilebase.R
import pdb.app.profilebase.listdetail.ProfileListDetailActivity
import pdb.app.repo.profile.ProfileCard
import pdb.app.testing.StubBackendTest
import pdb.app.testing.drawToPng
import pdb.app.testing.openScreen
import pdb.app.testing.signIn
import unnamed.LoadState

/** A category page: its info, top subcategories and profiles from the stub, a Top lists tile opening its list; an unknown category fails. */
@RunWith(RobolectricTestRunner::class)
class CategoryJobTest : StubBackendTest() {

    @Test
    fun loadsTheCategoryItsSubcategoriesAndProfiles() {
        server.store.category("c9", "Anime")
        server.store.subcategory("s9", "Naruto", "c9")
        server.store.profile("p9", "Naruto Uzumaki", "s9", "ENFP")
        val model = CategoryViewModel()

        model.init("c9")
        val info = waitFor { model.getCategoryInfo().value.takeIf { it.state == LoadState.SUCCESS }?.data }
        assertEquals("Anime", info.name)

        runBlocking { model.loadTopSubcategory("c9").toList() }
        assertEquals(listOf("Naruto"), model.getTopSubcategories().value.data.orEmpty().map { it.name })

        runBlocking { model.loadProfiles("c9").toList() }
        assertEquals(listOf("p9"), model.getProfiles().value.data.orEmpty().filterIsInstance<ProfileCard>().map { it.id() })
    }

    @Test
    fun aTopListsTileOpensItsList() {
        signIn("alice@example.com")
        server.store.category("c9", "Anime")
        server.store.subcategory("s9", "Naruto", "c9")
        server.store.profile("p9", "Naruto Uzumaki", "s9", "ENFP")
        Router.toCategory("c9")
        val activity = openScreen(CategoryActivity::class.java, waitFor { startedActivity() }).get()

        // the Top lists pager's first page: a tile for each of up to three lists
        val pages = activity.findViewById<ViewPager2>(R.id.subCategoryPager).getChildAt(0) as RecyclerView
        val tile = waitFor { (pages.findViewHolderForAdapterPosition(0)?.itemView as? PagerView)?.getChildAt(0) }
        tile.performClick()
        val opened = waitFor { startedActivity(activity) }
        assertEquals(ProfileListDetailActivity::class.java.name, opened.component?.className)
        assertEquals("s9", opened.getStringExtra("id"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theProfilesListHoldsEachProfileOnceToItsEnd() {
        signIn("alice@example.com")
        server.store.category("c9", "Anime")
        server.store.subcategory("s9", "Naruto", "c9")
        (1..23).forEach { server.store.profile("p$it", "Profile $it", "s9", "ENFP") }
        // Answered late, as over a network: the list takes a page's loading before the page.
        server.store.clock = { Thread.sleep(200); System.currentTimeMillis() }
        repeat(2) { opening ->
            Router.toCategory("c9")
            val screen = openScreen(CategoryActivity::class.java, waitFor { startedActivity() })
            val list = screen.get().findViewById<RecyclerView>(R.id.rvResults)
            val profiles = (list.adapter as ConcatAdapter).adapters.filterIsInstance<ProfileAdapter>().single()

            // Scrolled down a list's height at a time, as a user does, until no page is left.
            waitFor {
                if (list.scrollState == RecyclerView.SCROLL_STATE_IDLE) list.smoothScrollBy(0, list.height)
                profiles.takeIf { !it.hasMoreData() }
            }
            settle(300)
            assertEquals((1..23).map { "p$it" }, profiles.items.filterIsInstance<ProfileCard>().map { it.id() }.sortedBy { it.drop(1).toInt() })
            listEnds(list)
            // The list itself drawn at its end (on the page, the header a drag would collapse hides it).
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            settle()
            println("drawn: ${drawToPng(list, "category-profiles-end-$opening")}")
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun anUnknownCategoryEndsInError() {
        val model = CategoryViewModel()

        model.init("nope")

        assertEquals(LoadState.ERROR, waitFor { model.getCategoryInfo().value.state.takeIf { it == LoadState.ERROR } })
    }
}
