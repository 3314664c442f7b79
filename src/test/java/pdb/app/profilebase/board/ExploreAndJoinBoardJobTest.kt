package pdb.app.profilebase.board

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.base.router.Router
import pdb.app.profilebase.board.explore.ExploreBoardActivity
import pdb.app.profilebase.board.explore.ExploreBoardViewModel
import pdb.app.profilebase.board.join.JoinBoardViewModel
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import unnamed.LoadState

/** Boards: the explore route opens the explore screen, whose model lists the boards by type; a board is joined. */
@RunWith(RobolectricTestRunner::class)
class ExploreAndJoinBoardJobTest : StubBackendTest() {

    @Test
    fun exploreListsTheBoardsOfATypeAndOneIsJoined() {
        val me = signIn("olga@example.com")
        server.store.board("b7", "Anime talk", "All about anime")

        Router.toExploreBoard()
        assertEquals(ExploreBoardActivity::class.java.name, waitFor { startedActivity() }.component?.className)

        val explore = ExploreBoardViewModel()
        explore.init()
        val tabs = waitFor { explore.boardTypesState.value.data }
        assertEquals(listOf("All"), tabs.types.map { it.name() })
        explore.onFilterSelected(tabs.types.first())
        val page = runBlocking { explore.loadBoardFlow().toList() }.last()
        assertTrue(page.items.orEmpty().any { it.id() == "b7" })

        val join = JoinBoardViewModel()
        join.load("b7")
        assertEquals("Anime talk", waitFor { join.state3.value.data }.name)
        join.joinBoard(null, 0)
        assertEquals(LoadState.SUCCESS, waitFor { join.state.value.takeIf { it == LoadState.SUCCESS || it == LoadState.ERROR } })
        assertTrue(me in server.store.boards["b7"]!!.members)
    }

    @Test
    fun anUnknownBoardShowsNoJoinInfo() {
        signIn("pia@example.com")
        val join = JoinBoardViewModel()

        join.load("nope")

        assertEquals(null, waitFor { join.state3.value.takeIf { it.state == LoadState.ERROR } }.data)
    }
}
