package pdb.app.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.search.home.HomeTrendingSearchFragment
import pdb.app.search.home.HomeTrendingSearchViewModel
import pdb.app.search.home.TrendingProfilePagerView
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn

/** The personality tab's screen: the server's sections drawn in its order, and the search it opens. */
@RunWith(RobolectricTestRunner::class)
class PersonalityTabScreenTest : StubBackendTest() {

    @Before
    fun signInFirst() {
        signIn("alice@example.com")
        HomeTrendingSearchViewModel.clearLastIf()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun open(): HomeTrendingSearchFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeTrendingSearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun showsTheSectionsInTheServersOrderAndOpensTheSearch() {
        server.store.personalityTabs = listOf("planets", "trendingProfiles", "quizzes", "wiki", "footer")
        val fragment = open()
        // each section comes with its own request: the screen is read once all four are drawn
        val sections = listOf("About PDB", "Which type are you?", "Cognitive functions", "Personality planets")
        val root = waitFor { fragment.view?.takeIf { texts(it).containsAll(sections) } }
        val trending = root.findViewById<ViewGroup>(R.id.trendingProfiles)
        // shown once the server's order names it, though the first (default) order left it out
        waitFor { trending.takeIf { it.childCount == 1 && it.isVisible } }
        assertEquals("Trending", (trending.getChildAt(0) as TrendingProfilePagerView).titleTextView.text.toString())
        // A section the server leaves out is hidden.
        assertTrue(!root.findViewById<View>(R.id.makeFriendsView).isVisible)

        root.findViewById<View>(R.id.searchInput).performClick()
        assertEquals("pdb.app.search.result.SearchingResultActivity", startedActivity(fragment.requireActivity())?.component?.className)
    }
}
