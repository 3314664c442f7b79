/*
 * Holds the navigation steps shared by the login tests. openVerification taps through the welcome
 * screen, the email option and the email form, calling settle after each step so that navigation
 * has committed before the next lookup. Each cast fails the test at once if an unexpected screen
 * is showing.
 */
package pdb.app.login

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import pdb.app.login.email.EmailLoginFragment
import pdb.app.login.email.verification.EmailVerificationFragment
import pdb.app.login.welcome.WelcomeLoginFragment
import pdb.app.testing.StubBackendTest

/** The login screens' steps that the login tests share: welcome → email → verification. */
fun StubBackendTest.openVerification(activity: FragmentActivity, address: String): EmailVerificationFragment {
    val welcome = currentFragment(activity) as WelcomeLoginFragment
    welcome.requireView().findViewById<View>(R.id.loginMore).performClick()
    welcome.requireView().findViewById<View>(R.id.loginWithEmail).performClick()
    settle()
    val email = currentFragment(activity) as EmailLoginFragment
    email.requireView().findViewById<EditText>(R.id.etEmailInput).setText(address)
    settle(400)
    email.requireView().findViewById<View>(R.id.btnEmailContinue).performClick()
    settle()
    return currentFragment(activity) as EmailVerificationFragment
}

fun currentFragment(activity: FragmentActivity): Fragment {
    val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as NavHostFragment
    // The NavHostFragment's primary navigation fragment is its current destination; the !! fails
    // if none has been set.
    return host.childFragmentManager.primaryNavigationFragment!!
}
