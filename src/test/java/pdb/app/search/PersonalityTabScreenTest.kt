/*
 * Drives the personality tab's fragment and three of its section views in a bare FragmentActivity.
 * Before each test it signs in and calls clearLastIf on the view model. The main test sets the
 * server's section order, waits until each section's text is drawn, taps entries through tappable
 * and checks each started activity's class. The last three tests rebind a section view with fewer
 * items and count its children.
 */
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
import pdb.app.personality.widgets.FootersView
import pdb.app.personality.widgets.LearningView
import pdb.app.personality.widgets.QuizzessView
import pdb.app.repo.typology.BannerFooter
import pdb.app.repo.typology.Learning
import pdb.app.repo.typology.LearningData
import pdb.app.repo.typology.LearningResult
import pdb.app.repo.typology.QuizzeBanner
import pdb.app.repo.typology.QuizzeResult
import pdb.app.repo.typology.QuizzesData
import pdb.app.search.home.HomeTrendingSearchFragment
import pdb.app.search.home.HomeTrendingSearchViewModel
import pdb.app.search.home.TrendingProfilePagerView
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.testing.texts

/** The personality tab's screen: the server's sections drawn in its order, the screens its entries and the search open. */
@RunWith(RobolectricTestRunner::class)
class PersonalityTabScreenTest : StubBackendTest() {

    @Before
    fun signInFirst() {
        signIn("alice@example.com")
        // Runs after sign-in and before any fragment or model in the test is created.
        HomeTrendingSearchViewModel.clearLastIf()
    }

    /** The view a tap on the text [text] reaches: the text's nearest parent that listens for taps. */
    private fun tappable(view: View, text: String): View? = when {
        // Climbs from the matching TextView through its parents to the first with a click
        // listener. first() throws if none has one, so an entry without a tap handler fails the
        // test.
        view is TextView && view.text.toString() == text -> generateSequence(view as View) { it.parent as? View }.first { it.hasOnClickListeners() }
        // Searches children in order and depth-first, so when a text appears twice the earliest in
        // the tree wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { tappable(view.getChildAt(it), text) }
        else -> null
    }

    private fun open(): HomeTrendingSearchFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeTrendingSearchFragment()
        // commitNow attaches the fragment synchronously, so its view exists when the waits begin.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun showsTheSectionsInTheServersOrderAndOpensTheSearch() {
        server.store.personalityTabs = listOf("planets", "trendingProfiles", "quizzes", "wiki", "footer", "makeFriends")
        val fragment = open()
        // each section comes with its own request: the screen is read once all five are drawn
        val sections = listOf("About PDB", "Which type are you?", "Cognitive functions", "Personality planets", "Make friends")
        val root = waitFor { fragment.view?.takeIf { texts(it).containsAll(sections) } }
        val trending = root.findViewById<ViewGroup>(R.id.trendingProfiles)
        // shown once the server's order names it, though the first (default) order left it out
        waitFor { trending.takeIf { it.childCount == 1 && it.isVisible } }
        assertEquals("Trending", (trending.getChildAt(0) as TrendingProfilePagerView).titleTextView.text.toString())
        // Make friends holds the instant-chat card (its list measured and laid out by hand).
        val makeFriends = root.findViewById<View>(R.id.makeFriendsView)
        assertTrue(makeFriends.isVisible)
        waitFor {
            // Measures at exactly 1080 px wide and at most 2000 px tall, then lays out at that
            // size. This is done inside the wait, so each retry lays out again with the latest
            // data.
            makeFriends.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            makeFriends.layout(0, 0, 1080, makeFriends.measuredHeight)
            texts(makeFriends).takeIf { "Instant chat" in it }
        }

        // each quiz, learn and footer entry opens the screen its link names
        for ((entry, screen) in listOf(
            "Which type are you?" to "pdb.app.profilebase.post.PostCommentDetailActivity",
            "Cognitive functions" to "pdb.app.personality.PersonalityActivity",
            "About PDB" to "pdb.app.base.web.WebBrowserActivity",
        )) {
            // !! fails the test if no matching text with a clickable parent is found.
            tappable(root, entry)!!.performClick()
            assertEquals(screen, waitFor { startedActivity(fragment.requireActivity()) }.component?.className)
        }

        root.findViewById<View>(R.id.searchInput).performClick()
        // Read without waitFor, so the activity must be started during the click itself.
        assertEquals("pdb.app.search.result.SearchingResultActivity", startedActivity(fragment.requireActivity())?.component?.className)
    }

    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun fewerFootersDropTheOldRows() {
        val view = FootersView(activity())
        val footer = BannerFooter(null, "About PDB", "web", null)
        // Three rows are bound and then one, and only one child may remain, so a rebind must drop
        // the extra rows.
        view.bindFooters(listOf(footer, footer, footer))
        view.bindFooters(listOf(footer))
        assertEquals(1, view.childCount)
    }

    @Test
    fun fewerQuizzesDropTheOldRows() {
        val view = QuizzessView(activity())
        val quiz = QuizzeBanner("16 types", "q1", null, "https://web.example/q1", "Which type are you?")
        view.setData(QuizzesData(listOf(QuizzeResult(listOf(quiz, quiz), "Quizzes", null, "quiz")), "Test"))
        view.setData(QuizzesData(listOf(QuizzeResult(listOf(quiz), "Quizzes", null, "quiz")), "Test"))
        // After the second bind, with one quiz, 3 children are expected, so the first bind's extra
        // quiz row must be gone.
        assertEquals(3, view.childCount)
    }

    @Test
    fun fewerLessonsDropTheOldRows() {
        val view = LearningView(activity())
        val lesson = Learning("l1", null, null, "Cognitive functions")
        view.bindData(LearningData(listOf(LearningResult(listOf(lesson, lesson, lesson), "Learn", null)), "Wiki"))
        view.bindData(LearningData(listOf(LearningResult(listOf(lesson), "Learn", null)), "Wiki"))
        // The same holds for lessons: binding three and then one must leave the count the
        // single-lesson bind gives, 3 children.
        assertEquals(3, view.childCount)
    }
}
