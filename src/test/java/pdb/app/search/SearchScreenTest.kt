package pdb.app.search

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.SearchInput
import pdb.app.search.result.SearchingResultActivity
import pdb.app.search.result.SearchingResultFragment
import pdb.app.search.result.boards.SearchBoardResultFragment
import pdb.app.search.result.profilelist.SearchProfileListResultFragment
import pdb.app.search.result.users.SearchUsersResultFragment
import pdb.app.testing.StubBackendTest
import pdb.app.testing.openScreen
import pdb.app.testing.signIn
import unnamed.LoadState

/** The search screen: a word handed to it is searched at once and its result tabs show; a result row opens what it shows; a second search lists its results in every tab. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest : StubBackendTest() {

    @Before
    fun signInFirst() {
        signIn("alice@example.com")
    }

    @Test
    fun aHandedWordIsSearchedAndTheResultTabsShow() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchingResultActivity::class.java).putExtra("hotWord", "Sherlock")
        val activity = Robolectric.buildActivity(SearchingResultActivity::class.java, intent).setup().get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<SearchingResultFragment>().firstOrNull()?.takeIf { it.view != null } }
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.resultsPager)
        waitFor { pager.takeIf { it.isVisible } }
        assertTrue(fragment.requireView().findViewById<View>(R.id.searchTopTab).isVisible)
        val model = fragment.viewModel
        assertEquals("Sherlock", model.committedKeywordFlow.value)
        waitFor { model.filterStateFlow.value.takeIf { it.state == LoadState.SUCCESS } }
        assertEquals(listOf("Sherlock"), waitFor { model.getRecentSearches().value?.takeIf { it.isNotEmpty() } })

        // a tapped hot word is searched too: its results show, not the suggestions
        val hotWords = fragment.requireView().findViewById<ViewGroup>(R.id.labelsHotSearch)
        waitFor { hotWords.takeIf { it.childCount == 2 } }.getChildAt(1).performClick()
        assertEquals("INTJ", model.committedKeywordFlow.value)
        settle(300)
        assertTrue(pager.isVisible && fragment.requireView().findViewById<View>(R.id.searchTopTab).isVisible)
    }

    /** The shown rows (a list's item views) that hold [text], under [root]. */
    private fun shownRows(root: View, text: String): List<View> {
        if (!root.isShown) return emptyList()
        if (root is TextView && root.text.toString() == text) {
            var row: View = root
            while (row.parent !is RecyclerView) row = row.parent as? View ?: return emptyList()
            return listOf(row)
        }
        return (root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shownRows(group.getChildAt(it), text) } }.orEmpty()
    }

    @Test
    fun aTappedResultRowOpensItsProfileListOrBoard() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchingResultActivity::class.java).putExtra("hotWord", "MBTI")
        val activity = Robolectric.buildActivity(SearchingResultActivity::class.java, intent).setup().get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<SearchingResultFragment>().firstOrNull()?.takeIf { it.view != null } }
        val root = fragment.requireView()
        val pager = root.findViewById<ViewPager2>(R.id.resultsPager)
        fun opened() = startedActivity(activity)?.let { it.component?.className to it.getStringExtra("id") }

        // a word with no top results: their view's button goes to the boards tab, whose row opens the board
        waitFor { root.findViewById<View>(R.id.btnSearchBoard)?.takeIf { it.isShown } }.performClick()
        val boards = waitFor { fragment.childFragmentManager.fragments.filterIsInstance<SearchBoardResultFragment>().firstOrNull()?.view }
        waitFor { shownRows(boards, "MBTI").singleOrNull() }.performClick()
        assertEquals("pdb.app.profilebase.board.BoardDetailActivity" to "b1", opened())

        // another word's top tab rows: a profile, a profile list (the profile's row names its list too)
        fragment.viewModel.commitSearch("Sherlock")
        root.findViewById<TabLayout>(R.id.searchTopTab).getTabAt(0)!!.select()
        waitFor { pager.takeIf { it.currentItem == 0 } }
        waitFor { shownRows(root, "Sherlock Holmes").singleOrNull() }.performClick()
        assertEquals("pdb.app.user.profile.ProfileDetailActivity" to "p1", opened())
        shownRows(root, "Sherlock (2010)").last().performClick()
        assertEquals("pdb.app.profilebase.listdetail.ProfileListDetailActivity" to "s1", opened())

        // and its button to the boards tab, at the list's end
        val top = root.findViewById<RecyclerView>(R.id.rvTopResults)
        top.scrollToPosition(top.adapter!!.itemCount - 1)
        waitFor { shownRows(root, "Show results in boards").singleOrNull() }.performClick()
        waitFor { pager.takeIf { it.currentItem == 3 } }
    }

    /** The rows a result tab lists, once its page is there. */
    private fun rows(search: SearchingResultFragment, page: Class<out Fragment>, listId: Int): Int? {
        val tab = search.childFragmentManager.fragments.firstOrNull { page.isInstance(it) && it.view != null } ?: return null
        val list = tab.requireView().findViewById<RecyclerView>(listId)
        return ((list.adapter as ConcatAdapter).adapters.first() as BaseAdapter<*>).itemCount
    }

    @Test
    fun aSecondSearchListsItsResultsInEveryTab() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchingResultActivity::class.java).putExtra("hotWord", "Sherlock")
        val activity = openScreen(SearchingResultActivity::class.java, intent).get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<SearchingResultFragment>().firstOrNull()?.takeIf { it.view != null } }
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.searchTopTab)
        waitFor { tabs.takeIf { it.isVisible && it.tabCount == 5 } }
        // the first search's Users tab opened (no user is named so), which makes the tabs before it too
        tabs.getTabAt(4)!!.select()
        waitFor { server.requests.lastOrNull()?.takeIf { it.contains("/search/users?query=Sherlock") } }
        settle()

        // a second search, typed and entered: each tab lists its results
        val input = fragment.requireView().findViewById<SearchInput>(R.id.searchInput).editText
        input.setText("e")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitFor { fragment.viewModel.filterStateFlow.value.takeIf { it.state == LoadState.SUCCESS && tabs.isVisible } }
        settle()
        tabs.getTabAt(2)!!.select()
        assertEquals(2, waitFor { rows(fragment, SearchProfileListResultFragment::class.java, R.id.rvProfileList)?.takeIf { it > 0 } })
        tabs.getTabAt(3)!!.select()
        assertEquals(1, waitFor { rows(fragment, SearchBoardResultFragment::class.java, R.id.rvBoards)?.takeIf { it > 0 } })
        tabs.getTabAt(4)!!.select()
        assertEquals(1, waitFor { rows(fragment, SearchUsersResultFragment::class.java, R.id.rvUsers)?.takeIf { it > 0 } })

        // a third, entered while the Boards tab shows: that tab asks for the new word's boards
        tabs.getTabAt(3)!!.select()
        settle()
        input.setText("MBTI")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitFor { server.requests.lastOrNull { it.contains("/search/boards?query=MBTI") } }
    }
}
