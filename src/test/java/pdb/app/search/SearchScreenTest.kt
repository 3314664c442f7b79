package pdb.app.search

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.search.result.SearchingResultActivity
import pdb.app.search.result.SearchingResultFragment
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import unnamed.LoadState

/** The search screen: a word handed to it is searched at once and its result tabs show. */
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
}
