package pdb.app.profilebase.category

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.base.router.Router
import pdb.app.profilebase.R
import pdb.app.profilebase.listdetail.ProfileListDetailActivity
import pdb.app.repo.profile.ProfileCard
import pdb.app.testing.StubBackendTest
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
    fun anUnknownCategoryEndsInError() {
        val model = CategoryViewModel()

        model.init("nope")

        assertEquals(LoadState.ERROR, waitFor { model.getCategoryInfo().value.state.takeIf { it == LoadState.ERROR } })
    }
}
