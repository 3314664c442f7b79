/*
 * Drives the email sign-in screens of LoginActivity under Robolectric against the stub backend,
 * whose store records each code it issues. Two tests reach the verification screen through
 * openVerification and type a code that is either read from that store or chosen to differ from
 * it. The other test walks the same screens by hand so that it can submit the address with the
 * Enter key. Results are read from the next started activity, the navigation back stack and the
 * KVStore keys the login writes.
 */
package pdb.app.login

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.login.email.EmailLoginFragment
import pdb.app.login.email.verification.EmailVerificationFragment
import pdb.app.login.welcome.WelcomeLoginFragment
import pdb.app.testing.StubBackendTest
import unnamed.KVStore

/** Signing in with an emailed code, from the welcome screen to home. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest : StubBackendTest() {

    @Test
    fun theCodeSentByMailSignsInAndOpensHome() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val verification = openVerification(activity, "carol@example.com")

        // No submit button is pressed, because filling the input with the whole code is what sends
        // it; the !! fails the test if the input has no field to focus.
        verification.binding.verificationCodeInput.focusInput()!!
            .setText(waitFor { server.store.lastEmailCode("carol@example.com") })

        // waitFor keeps polling until an activity start has been recorded, then returns its
        // intent.
        val home = waitFor { startedActivity(activity) }
        assertEquals("pdb.app.HomeActivity", home.component?.className)
        assertTrue(KVStore.getString("user_id").orEmpty().isNotEmpty())
        assertTrue(KVStore.getString("access_token").orEmpty().isNotEmpty())
    }

    @Test
    fun enterOnAValidEmailOpensTheVerificationOnce() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val welcome = currentFragment(activity) as WelcomeLoginFragment
        welcome.requireView().findViewById<View>(R.id.loginMore).performClick()
        welcome.requireView().findViewById<View>(R.id.loginWithEmail).performClick()
        settle()
        val input = currentFragment(activity).requireView().findViewById<EditText>(R.id.etEmailInput)
        input.setText("carol@example.com")
        settle(400)

        // Sends a full key press, down then up, so that if both actions navigated, the back-stack
        // check below would catch it.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        settle()

        val nav = (activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as NavHostFragment).navController
        assertEquals(R.id.login_email_verification_fragment, nav.currentDestination?.id)
        // Verification must sit directly on top of the email screen; had Enter navigated twice,
        // the entry below would itself be a verification screen.
        assertEquals(R.id.login_email_fragment, nav.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun aWrongCodeIsRefusedAndCleared() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val verification = openVerification(activity, "carol@example.com")
        val issued = waitFor { server.store.lastEmailCode("carol@example.com") }
        // Picks a six-digit code that differs from the issued one, so the refusal cannot come from
        // the two codes happening to match.
        val wrong = if (issued == "000000") "111111" else "000000"
        val input = verification.binding.verificationCodeInput

        input.focusInput()!!.setText(wrong)

        // takeIf turns false into null, so waitFor keeps polling until codeInvalid becomes true.
        waitFor { verification.viewModel.codeInvalid.value?.takeIf { it } }
        settle()
        // A refused code leaves the input empty.
        assertEquals("", input.getCode())
        assertEquals(null, startedActivity(activity))
        assertEquals(null, KVStore.getString("user_id"))
    }
}
