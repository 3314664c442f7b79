/*
 * Tests `ProfileCommunityViewModel` against the stub backend. The model is given a
 * `ProfileShareState` to publish into, then creates p1's board. The test checks that the server's
 * board points back to p1, then adds a post to that board directly in the store. It passes the
 * board id to the model before loading the feed, because the feed is loaded for that board.
 */
package pdb.app.user.profile

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.profilebase.ProfileShareState
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.user.profile.community.ProfileCommunityViewModel
import stubserver.StubStore

/** A profile's community tab (its model): create the profile's board, then its posts are listed. */
@RunWith(RobolectricTestRunner::class)
class ProfileCommunityJobTest : StubBackendTest() {

    @Test
    fun createsTheProfilesBoardAndListsItsPosts() {
        val userId = signIn("alice@example.com")
        server.store.profile("p1", "Naruto Uzumaki", "s1", "ENFP")
        val shareState = ProfileShareState()
        val model = ProfileCommunityViewModel()
        model.setShareState(shareState)

        model.createBoard("p1")

        // Returns the first non-null board published after the create call.
        val board = waitFor { shareState.dataState.value }
        assertEquals("p1", server.store.boards[board.id()]!!.source!!.asJsonObject.get("profileID").asString)
        assertEquals(false, model.loading.value)
        // The post is written into the stub store, so the feed request is the only way it can
        // reach the model.
        server.store.posts["t9"] = StubStore.PostRec("t9", board.id(), userId, "Believe it", "Dattebayo")
        model.updateBoardId(board.id())
        val pages = runBlocking { model.loadSortFeedsFlow().toList() }
        // Only the last emitted page is checked, so earlier loading states do not matter.
        assertEquals(listOf("t9"), pages.last().items!!.map { it.id() })
    }
}
