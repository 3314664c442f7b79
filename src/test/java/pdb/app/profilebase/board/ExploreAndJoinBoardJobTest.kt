/*
 * Tests board exploring and joining against the stub backend. The router's explore call starts the
 * explore activity. The explore model loads board-type tabs and then a page of boards for the
 * chosen tab. The join model loads a board's info before it joins. Tests poll with waitFor until
 * asynchronous state settles, then check the stub store's own records, such as board members, as
 * well as model state. One test opens the real screen with delayed answers and scrolls until
 * paging ends; others cover a refused join and an unknown board id.
 */
package pdb.app.profilebase.board

import android.content.Intent
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import pdb.app.base.router.Router
import pdb.app.profilebase.BoardsAdapter
import pdb.app.profilebase.R
import pdb.app.profilebase.board.explore.ExploreBoardActivity
import pdb.app.profilebase.board.explore.ExploreBoardViewModel
import pdb.app.profilebase.board.join.JoinBoardViewModel
import pdb.app.testing.StubBackendTest
import pdb.app.testing.openScreen
import pdb.app.testing.signIn
import unnamed.LoadState

/** Boards: the explore route opens the explore screen, whose model lists the boards by type; a board is joined. */
@RunWith(RobolectricTestRunner::class)
class ExploreAndJoinBoardJobTest : StubBackendTest() {

    @Test
    fun exploreListsTheBoardsOfATypeAndOneIsJoined() {
        // The signed-in user is kept so the end of the test can check that the join added it to
        // the board's members.
        val me = signIn("olga@example.com")
        server.store.board("b7", "Anime talk", "All about anime")

        Router.toExploreBoard()
        // waitFor polls until startedActivity() returns an intent; its component's class name
        // shows which screen the route started.
        assertEquals(ExploreBoardActivity::class.java.name, waitFor { startedActivity() }.component?.className)

        val explore = ExploreBoardViewModel()
        explore.init()
        // The tab data is awaited until non-null; with only board b7 seeded, a single "All" tab is
        // expected.
        val tabs = waitFor { explore.boardTypesState.value.data }
        assertEquals(listOf("All"), tabs.types.map { it.name() })
        explore.onFilterSelected(tabs.types.first())
        // toList collects the flow to completion under runBlocking; last() takes the final
        // emission, the page that follows any loading emissions.
        val page = runBlocking { explore.loadBoardFlow().toList() }.last()
        assertTrue(page.items.orEmpty().any { it.id() == "b7" })

        val join = JoinBoardViewModel()
        join.load("b7")
        assertEquals("Anime talk", waitFor { join.boardInfoState.value.data }.name)
        join.joinBoard(null, 0)
        // Waiting for either SUCCESS or ERROR lets a failed join end the wait at once instead of
        // timing out; the assertion then tells which one came.
        assertEquals(LoadState.SUCCESS, waitFor { join.state.value.takeIf { it == LoadState.SUCCESS || it == LoadState.ERROR } })
        // Membership in the stub store shows the join request reached the server; the !! fails the
        // test if board b7 is missing.
        assertTrue(me in server.store.boards["b7"]!!.members)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theExploreScreenListsEachBoardOncePastItsFirstPage() {
        signIn("olga@example.com")
        (3..14).forEach { server.store.board("b$it", "Board $it", "About board $it") }
        // The stub reads its clock on each signed-in request: answered late, as over a network,
        // the list takes a page's loading before the page.
        server.store.clock = { Thread.sleep(200); System.currentTimeMillis() }
        val intent = Intent(RuntimeEnvironment.getApplication(), ExploreBoardActivity::class.java)
        val activity = openScreen(ExploreBoardActivity::class.java, intent).get()
        val list = waitFor { activity.findViewById<RecyclerView>(R.id.rvBoards)?.takeIf { it.adapter != null } }
        // single() fails unless the ConcatAdapter holds exactly one BoardsAdapter.
        val boards = (list.adapter as ConcatAdapter).adapters.filterIsInstance<BoardsAdapter>().single()

        // Scrolled to the end, past the first page of ten.
        waitFor {
            // Each poll scrolls to the last row, which asks for the next page; with boards b3 to
            // b14 (twelve), the wait ends only past the first page of ten, once hasMoreData() is
            // false.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            boards.takeIf { it.itemCount >= 10 && !it.hasMoreData() }
        }
        // The pause lets any late page answer land, so a duplicate append would show in the check
        // below.
        settle(300)
        // Both id lists are sorted and compared whole, so a board missing or listed twice fails
        // while order is ignored.
        assertEquals(server.store.boards.keys.sorted(), boards.items.map { it.id() }.sorted())
        listEnds(list, activity, "explore-boards-end")
    }

    @Test
    fun aJoinTheServerRefusesEndsInAnError() {
        val me = signIn("olga@example.com")
        server.store.board("b8", "Cat talk", "All about cats")
        server.failWith("POST /api/v2/boards/b8/join", "E50000")
        val join = JoinBoardViewModel()
        join.load("b8")
        waitFor { join.boardInfoState.value.data }

        join.joinBoard(null, 0)
        // The sheet's spinner ends: the state leaves LOADING.
        assertEquals(LoadState.ERROR, waitFor { join.state.value.takeIf { it == LoadState.SUCCESS || it == LoadState.ERROR } })
        assertTrue(me !in server.store.boards["b8"]!!.members)
    }

    @Test
    fun anUnknownBoardShowsNoJoinInfo() {
        signIn("pia@example.com")
        val join = JoinBoardViewModel()

        join.load("nope")

        // An unknown id must end in ERROR with no board data.
        assertEquals(null, waitFor { join.boardInfoState.value.takeIf { it.state == LoadState.ERROR } }.data)
    }
}
