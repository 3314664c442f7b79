package pdb.app.profilebase.category

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.repo.profile.ProfileCard
import pdb.app.testing.StubBackendTest
import unnamed.LoadState

/** A category page: its info, top subcategories and profiles from the stub; an unknown category fails. */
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
    fun anUnknownCategoryEndsInError() {
        val model = CategoryViewModel()

        model.init("nope")

        assertEquals(LoadState.ERROR, waitFor { model.getCategoryInfo().value.state.takeIf { it == LoadState.ERROR } })
    }
}
