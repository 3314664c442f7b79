/*
 * Checks that submitSearchRequest searches the list chosen by the tab index in SearchRequest,
 * where 0 means whom the user follows and 1 means who follows them. The seed has u2 following u1,
 * so each tab has exactly one match.
 */
package pdb.app.user.relationship

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.user.SignedInTest
import unnamed.SearchRequest

/** The search inside the follow lists looks in the list of the tab it comes from. */
@RunWith(RobolectricTestRunner::class)
class FollowListSearchTest : SignedInTest() {

    // bob (u2) follows alice (u1) in the stub's seed.

    private fun search(model: UserFollowListViewModel, query: String, tab: Int): List<String> {
        model.submitSearchRequest(SearchRequest(query, tab))
        val end = System.currentTimeMillis() + 20_000
        // searchState stays null until the search answers. The main looper is idled in 400 ms
        // steps with short real sleeps for up to 20 s, and a timeout leaves an empty result list
        // that fails the assertion.
        while (model.uiState.value.searchState == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            Thread.sleep(20)
        }
        return model.uiState.value.searchResults.orEmpty().map { it.id }
    }

    @Test
    fun theFollowingTabSearchesWhomTheUserFollows() {
        val model = UserFollowListViewModel()
        model.init("u2")

        // Following tab of u2: "ali" finds u1.
        assertEquals(listOf("u1"), search(model, "ali", 0))
    }

    @Test
    fun theFollowersTabSearchesWhoFollowsTheUser() {
        val model = UserFollowListViewModel()
        model.init("u1")

        // Followers tab of u1: "bo" finds u2.
        assertEquals(listOf("u2"), search(model, "bo", 1))
    }
}
