/*
 * Robolectric tests of interest onboarding against the stub backend. Category circles are picked
 * in the first fragment, Next loads the subcategories into a list, and picking rows there and
 * pressing that fragment's Next sends both choices and finishes the activity. The stored account
 * is then checked for the picked category ids, the chosen subcategory ids and a cleared
 * subcategories step. A second test checks that Next is enabled by the second picked category and
 * not by the first.
 */
package pdb.app.onboarding

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.onboarding.category.CategoryOnboardingFragment
import pdb.app.onboarding.category.OnboardingCategoryActivity
import pdb.app.onboarding.widgets.CategoryCircleView
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn

/** Choosing interests: categories, then the subcategories of those, sent to the server. */
@RunWith(RobolectricTestRunner::class)
class InterestOnboardingTest : StubBackendTest() {

    @Test
    fun pickedCategoriesAndSubcategoriesAreSentAndTheStepEnds() {
        val userId = signIn("gina@example.com")
        // Both steps are marked pending, so the activity shows categories and then subcategories.
        server.store.setOnboarding(userId, "categories" to true, "subcategories" to true)
        val activity = Robolectric.buildActivity(OnboardingCategoryActivity::class.java).setup().get()
        settle()

        // single() fails the test unless exactly one category fragment is attached.
        val categories = activity.supportFragmentManager.fragments.filterIsInstance<CategoryOnboardingFragment>().single()
        val circles = categories.requireView().findViewById<View>(R.id.catsLayout).let { it as android.view.ViewGroup }
            .children.filterIsInstance<CategoryCircleView>().toList()
        // Every circle is deselected first, so only the two clicks below count, whatever the
        // starting selection was.
        circles.forEach { it.isSelected = false }
        circles[0].performClick()
        circles[1].performClick()
        // The ids are read in click order, which is the order the server is expected to store.
        val picked = listOf(circles[0], circles[1]).map { it.category!!.id }
        categories.requireView().findViewById<View>(R.id.btnNext).performClick()
        settle()

        // The subcategory list appears only after Next and its load; waitFor polls until its
        // adapter has rows.
        val list = waitFor {
            activity.findViewById<RecyclerView>(R.id.rvSubcategory)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        // The stored ids at the end show that row 0 is the first category's "-1" subcategory and
        // row 4 the second category's "-2".
        assertEquals(6, list.adapter!!.itemCount)
        // A RecyclerView creates no view holders until it is measured and laid out; a fixed
        // 1080×1920 pass makes rows 0 and 4 exist for the clicks.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        // The subcategory fragment is taken as the last one added, and its own Next button sends
        // the choices.
        val subcategoryNext = activity.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.btnNext)
        subcategoryNext.performClick()

        // The store is read only after the activity finishes, which marks the end of the sends.
        waitFor { activity.isFinishing.takeIf { it } }
        val account = server.store.users[userId]!!
        assertEquals(picked, (account.extra.get("interest_categories") as JsonArray).map { it.asString })
        assertEquals(listOf("${picked[0]}-1", "${picked[1]}-2"), (account.extra.get("interest_subcategories") as JsonArray).map { it.asString })
        // Once the choices are stored, the server clears the subcategories flag.
        assertFalse(account.extra.getAsJsonObject("onBoarding").get("subcategories").asBoolean)
    }

    @Test
    fun nextNeedsTwoCategories() {
        signIn("hank@example.com")
        val activity = Robolectric.buildActivity(OnboardingCategoryActivity::class.java).setup().get()
        settle()
        val categories = activity.supportFragmentManager.fragments.filterIsInstance<CategoryOnboardingFragment>().single()
        val circles = (categories.requireView().findViewById<View>(R.id.catsLayout) as android.view.ViewGroup)
            .children.filterIsInstance<CategoryCircleView>().toList()
        val next = categories.requireView().findViewById<View>(R.id.btnNext)

        // With all circles cleared, one pick leaves Next disabled and a second one enables it.
        circles.forEach { it.isSelected = false }
        circles[3].performClick()
        assertFalse(next.isEnabled)
        circles[5].performClick()
        assertTrue(next.isEnabled)
    }
}
