/*
 * Robolectric tests of the check-in screen for birth year, gender and planet, run against the stub
 * backend. One test starts from home with all three steps pending in the stub, follows the intent
 * that home starts, and completes each step; the stored account is then checked for the year, the
 * gender, one personality and cleared step flags. The other tests open the screen directly with a
 * UserOnboarding extra and test only the birth step: a year 100 years back is refused before any
 * request while 99 years back is stored, a server error keeps the step, and an age of 12 signs the
 * user out. Every controller a test builds is recorded so the After hook can close the screens.
 */
package pdb.app.onboarding

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import pdb.app.HomeActivity
import pdb.app.common.UserContext
import pdb.app.onboarding.widgets.OnboardingBirthView
import pdb.app.repo.auth.UserOnboarding
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn

/** Onboarding one from home: birth year, gender and a planet, each stored by the server; a user under 13 is signed out. */
@RunWith(RobolectricTestRunner::class)
class PlanetCheckInJobTest : StubBackendTest() {

    /**
     * Controllers of every screen a test builds, kept for teardown.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Screens close in reverse order of opening; runCatching keeps one screen that fails to
        // tear down from stopping the rest.
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * Walks depth first: the view itself, then each child's subtree, so the nested one-digit
     * EditText boxes are found.
     */
    private fun View.descendants(): Sequence<View> =
        sequenceOf(this) + ((this as? android.view.ViewGroup)?.children?.flatMap { it.descendants() } ?: emptySequence())

    private fun OnboardingBirthView.type(year: Int) {
        // Clearing first makes a second call start from empty boxes, as the retry tests need.
        clearInputs()
        // zip pairs boxes with digits and stops at the shorter sequence, so four boxes take a
        // four-digit year one digit each.
        descendants().filterIsInstance<EditText>().zip(year.toString().asSequence()).forEach { (box, digit) ->
            box.setText(digit.toString())
        }
    }

    @Test
    fun homeOpensTheCheckInWhereBirthYearGenderAndPlanetAreStored() {
        val userId = signIn("pia@example.com")
        // With all three steps pending, home sends the user to the check-in screen.
        server.store.setOnboarding(userId, "inputBirthYear" to true, "inputGender" to true, "checkInPlanet" to true)
        UserContext.refreshUser()
        // Waiting until the refreshed user shows checkInPlanet makes sure home sees the pending
        // steps when it starts.
        waitFor { UserContext.current().userInfoFlow().value?.onBoarding?.takeIf { it.checkInPlanet } }

        controllers += Robolectric.buildActivity(HomeActivity::class.java).setup()
        val intent = waitFor {
            // Robolectric only records the intent home starts, so it is caught here and replayed
            // into a new controller.
            startedActivity()?.takeIf { it.component?.className == OnboardingPlantCheckInActivity::class.java.name }
        }
        val checkIn = Robolectric.buildActivity(OnboardingPlantCheckInActivity::class.java, Intent(intent))
            .also { controllers += it }.setup().get()
        settle()

        // Birth year: four one-digit boxes.
        val birth = waitFor { checkIn.findViewById<View>(R.id.onboardinBirthView)?.takeIf { it.isShown } }
        birth.descendants().filterIsInstance<EditText>().zip("1990".asSequence()).forEach { (box, digit) ->
            box.setText(digit.toString())
        }
        val gender = waitFor { checkIn.findViewById<View>(R.id.onboardinGenderView)?.takeIf { it.isShown } }
        gender.findViewById<View>(R.id.bgFemale).performClick()

        // Nothing but the planet left: the picker opens with the server's planets.
        val sheet = waitFor {
            // The planet picker is found by its fragment tag once birth year and gender are done.
            checkIn.supportFragmentManager.findFragmentByTag("PickPlantSheet") as? PickPlantSheet
        }
        val planets = waitFor {
            sheet.view?.findViewById<RecyclerView>(R.id.rvPlants)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        // Measuring and laying out the list creates the view holders that the click needs.
        planets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        planets.layout(0, 0, 1080, 1920)
        planets.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        waitFor { checkIn.isFinishing.takeIf { it } }
        val account = server.store.users[userId]!!
        assertEquals(1990, account.extra.get("birthYear").asInt)
        assertEquals("female", account.extra.getAsJsonObject("genderStatus").get("gender").asString)
        // Picking one planet stores one personality entry.
        assertEquals(1, account.extra.getAsJsonArray("personalities").size())
        val onBoarding = account.extra.getAsJsonObject("onBoarding")
        // The step name is the assertion message, so a failure names the flag that was not
        // cleared.
        for (step in listOf("inputBirthYear", "inputGender", "checkInPlanet")) assertFalse(step, onBoarding.get(step).asBoolean)
    }

    @Test
    fun aBirthYearAHundredYearsAgoIsRefusedBeforeTheServerAndNinetyNineIsStored() {
        val userId = signIn("quin@example.com")
        // Opening the screen directly with only birth and gender pending skips home and the planet
        // step.
        val intent = Intent().putExtra("userOnboarding", UserOnboarding(inputBirthYear = true, inputGender = true))
        val checkIn = Robolectric.buildActivity(OnboardingPlantCheckInActivity::class.java, intent)
            .also { controllers += it }.setup().get()
        val birth = waitFor { checkIn.findViewById<OnboardingBirthView>(R.id.onboardinBirthView)?.takeIf { it.isShown } }
        // The years are derived from the current year, so the cut-offs hold whenever the test
        // runs.
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)

        // A year 100 years back is refused on the device: no birthYear request is sent and the
        // birth step stays shown.
        birth.type(year - 100)
        settle()
        assertTrue(server.requests.none { it.endsWith("/birthYear") })
        assertTrue(birth.isShown)

        // A year 99 years back is accepted, stored, and moves the screen on to gender.
        birth.type(year - 99)
        waitFor { checkIn.findViewById<View>(R.id.onboardinGenderView)?.takeIf { it.isShown } }
        assertEquals(year - 99, server.store.users[userId]!!.extra.get("birthYear").asInt)
    }

    @Test
    fun aBirthYearTheServerRefusesKeepsTheBirthStep() {
        val userId = signIn("sol@example.com")
        // The stub fails only the first matching PUT with this code, so the second send succeeds.
        server.failWith("PUT /api/v2/users/[^/]+/birthYear", "E50000", times = 1)
        val intent = Intent().putExtra("userOnboarding", UserOnboarding(inputBirthYear = true, inputGender = true))
        val checkIn = Robolectric.buildActivity(OnboardingPlantCheckInActivity::class.java, intent)
            .also { controllers += it }.setup().get()
        val birth = waitFor { checkIn.findViewById<OnboardingBirthView>(R.id.onboardinBirthView)?.takeIf { it.isShown } }

        birth.type(1990)
        // Waiting for the request to reach the server, then settling 300 ms, lets the error be
        // handled before the step is checked.
        waitFor { server.requests.firstOrNull { it.endsWith("/birthYear") } }
        settle(300)
        assertTrue(birth.isShown)
        // The gender view is either absent or hidden.
        assertFalse(checkIn.findViewById<View>(R.id.onboardinGenderView)?.isShown == true)

        // Sent again, the year is stored and the gender step follows.
        birth.type(1990)
        waitFor { checkIn.findViewById<View>(R.id.onboardinGenderView)?.takeIf { it.isShown } }
        assertEquals(1990, server.store.users[userId]!!.extra.get("birthYear").asInt)
    }

    @Test
    fun aUserUnderThirteenIsRefusedAndSignedOut() {
        val userId = signIn("rue@example.com")
        val intent = Intent().putExtra("userOnboarding", UserOnboarding(inputBirthYear = true, inputGender = true))
        val checkIn = Robolectric.buildActivity(OnboardingPlantCheckInActivity::class.java, intent)
            .also { controllers += it }.setup().get()
        val birth = waitFor { checkIn.findViewById<OnboardingBirthView>(R.id.onboardinBirthView)?.takeIf { it.isShown } }

        // A year 12 years back makes the user under thirteen.
        birth.type(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 12)
        // The user is signed out (the app then tells why and opens login).
        waitFor { UserContext.currentUserId.takeIf { it.isEmpty() } }
        // The refused year is never stored.
        assertFalse(server.store.users[userId]!!.extra.has("birthYear"))
    }
}
