/*
 * Checks the all-categories model against the stub backend: seeded categories come back after one
 * "All" header, and a failed categories request leaves the model's state at ERROR.
 */
package pdb.app.profilebase.category

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.testing.StubBackendTest
import unnamed.CategoryHeader
import unnamed.LoadState

/** Browse all categories: the grouped list the all-categories screen shows, and a failed load. */
@RunWith(RobolectricTestRunner::class)
class AllCategoriesJobTest : StubBackendTest() {

    @Test
    fun listsTheCategoriesUnderTheirGroupHeader() {
        server.store.category("c1", "Anime")
        server.store.category("c2", "Movies")

        val model = AllCategoriesViewModel()
        val items = waitFor { model.state.value.takeIf { it.state == LoadState.SUCCESS }?.data }

        // The cast fails the test if the first item is not a header.
        assertEquals("All", (items.first() as CategoryHeader).title)
        // Every item after the header is a category, in the order seeded.
        assertEquals(listOf("Anime", "Movies"), items.drop(1).map { (it as pdb.app.repo.category.RecommendCategory).name })
    }

    @Test
    fun aServerErrorShowsTheErrorState() {
        server.failWith("GET /api/v2/categories$", "E50001")

        val model = AllCategoriesViewModel()

        assertEquals(LoadState.ERROR, waitFor { model.state.value.state.takeIf { it == LoadState.ERROR } })
    }
}
