/*
 * Covers the welcome screen's ways in other than a plain email sign-in: the Google button and its
 * result, a kept session's one-tap return, accounts deleted with or without a grace period, and
 * the policy links in tvPrivacy. Every test builds LoginActivity against the stub backend. The
 * deletion tests first create and delete an account through AuthApi, then wipe KVStore and the
 * token so that the app starts signed out. Outcomes are checked through the next started activity,
 * KVStore values, UserContext and the stub server's account records.
 */
package pdb.app.login

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.shape.MaterialShapeDrawable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pdb.app.common.UserContext
import pdb.app.login.email.EmailLoginFragment
import pdb.app.login.email.verification.EmailVerificationFragment
import pdb.app.login.welcome.WelcomeLoginFragment
import pdb.app.repo.auth.ReqBodyEmailCodeAuth
import pdb.app.repo.auth.ReqBodySendEmailDigit
import pdb.app.testing.StubBackendTest
import pdb.app.testing.texts
import unnamed.AuthApi
import unnamed.ConfigManager
import unnamed.DateFormatter
import unnamed.KVStore
import unnamed.LanguageConstants
import unnamed.saveLoginData

/** The other ways in from the welcome screen, and its policy links. */
@RunWith(RobolectricTestRunner::class)
class WelcomeLoginTest : StubBackendTest() {

    @Test
    @Config(qualifiers = "+night")
    fun atNightTheGoogleOptionIsReadable() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val google = (currentFragment(activity) as WelcomeLoginFragment).requireView().findViewById<View>(R.id.loginWithGoogle)
        // Reads the button's fill from its MaterialShapeDrawable background; the cast and the !!
        // fail if the background is styled some other way.
        val fill = (google.background as MaterialShapeDrawable).fillColor!!.defaultColor
        val text = google.findViewById<TextView>(R.id.tv_login_option_name).currentTextColor
        // The test counts the label as readable when the contrast ratio between label and fill is
        // at least 4.5.
        assertTrue("Continue with Google on its fill", ColorUtils.calculateContrast(text, fill) >= 4.5)
    }

    @Test
    fun googleSignInThroughTheStandInOpensHome() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val welcome = currentFragment(activity) as WelcomeLoginFragment

        welcome.requireView().findViewById<View>(R.id.loginWithGoogle).performClick()
        // The click only records an activity-for-result start. The test checks that it is a
        // GoogleSignIn picker and then feeds the result back itself.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, picker.intent.action)
        // Delivers the picked account straight to the fragment, using request code 1001 and
        // passing an id token and an email as extras.
        welcome.onActivityResult(
            1001, Activity.RESULT_OK,
            Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "dora").putExtra(GoogleSignIn.EXTRA_EMAIL, "dora@example.com")
        )

        // The picker's intent (no component) is recorded too; home is the next screen after it.
        val home = waitFor { startedActivity(activity)?.takeIf { it.component != null } }
        assertEquals("pdb.app.HomeActivity", home.component?.className)
        // The id token passed in ends up stored as user_name.
        assertEquals("dora", KVStore.getString("user_name"))
    }

    @Test
    fun aCancelledGooglePickSignsNobodyIn() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val welcome = currentFragment(activity) as WelcomeLoginFragment

        // A cancelled result with no extras must start nothing and store no user id.
        welcome.onActivityResult(1001, Activity.RESULT_CANCELED, Intent())
        settle()

        assertEquals(null, startedActivity(activity))
        assertEquals(null, KVStore.getString("user_id"))
    }

    @Test
    fun aKeptSessionSignsBackInWithOneTap() {
        // Signs a user in, then sets the fake-logout flag in both ConfigManager and UserContext;
        // this is the state in which the test expects loginDirect to show.
        val userId = signInThroughApi("erin@example.com")
        ConfigManager.putBoolean("fake_logout", true)
        UserContext.login(userId, "erin")
        UserContext.setFakeLogout(true)

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val direct = currentFragment(activity).requireView().findViewById<View>(R.id.loginDirect)
        assertEquals(View.VISIBLE, direct.visibility)
        direct.performClick()

        val home = waitFor { startedActivity(activity) }
        assertEquals("pdb.app.HomeActivity", home.component?.className)
        // Returning with one tap clears the fake-logout flag.
        assertFalse(UserContext.isFakeLogout)
    }

    @Test
    fun anAccountPendingDeletionIsOfferedReactivation() {
        // fred deleted his account (as Manage account does) and was signed out.
        signInThroughApi("fred@example.com")
        // deleteAccount(false) leaves the account pending deletion. Clearing KVStore and the token
        // then signs the app out without changing the server's record.
        runBlocking { LanguageConstants.retrofit().create(AuthApi::class.java).deleteAccount(false) }
        KVStore.get().clearAll()
        LanguageConstants.updateToken(null)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val verification = openVerification(activity, "fred@example.com")

        verification.binding.verificationCodeInput.focusInput()!!
            .setText(waitFor { server.store.lastEmailCode("fred@example.com") })
        // Waits for a dialog that has a common_ok button, so that any other dialog shown in the
        // meantime is not mistaken for it.
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(pdb.app.base.R.id.common_ok) != null } }
        // The dialog tells when the account was deleted and until when it can come back (30 days).
        val deleted = server.store.accountByEmail("fred@example.com").deleteDate
        val shown = texts(dialog.window!!.decorView).joinToString(" ")
        // The shown text must hold both the deletion date and the date 30 days later, where 30 ×
        // 24 × 3600 × 1000 = 2,592,000,000 ms is added to deleteDate.
        assertTrue(shown, DateFormatter.formatDate(deleted) in shown && DateFormatter.formatDate(deleted + 30L * 24 * 3600 * 1000) in shown)
        // A year of 1970 would mean a zero timestamp had been formatted.
        assertFalse(shown, "1970" in shown)
        dialog.findViewById<View>(pdb.app.base.R.id.common_ok).performClick()

        val home = waitFor { startedActivity(activity) }
        assertEquals("pdb.app.HomeActivity", home.component?.className)
        // Confirming the dialog lifts the deletion in the server's record.
        assertFalse(server.store.accountByEmail("fred@example.com").deleted)
    }

    @Test
    fun anAccountDeletedForGoodIsNotOfferedReactivation() {
        // gia deleted her account for good ("Delete for good now") and was signed out.
        val old = signInThroughApi("gia@example.com")
        // deleteAccount(true) deletes the account for good, so signing in with the same email
        // later shows no reactivation dialog.
        runBlocking { LanguageConstants.retrofit().create(AuthApi::class.java).deleteAccount(true) }
        KVStore.get().clearAll()
        LanguageConstants.updateToken(null)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val verification = openVerification(activity, "gia@example.com")

        verification.binding.verificationCodeInput.focusInput()!!
            .setText(waitFor { server.store.lastEmailCode("gia@example.com") })

        // Her email signs in as a new account, straight to home.
        val home = waitFor { startedActivity(activity) }
        assertEquals("pdb.app.HomeActivity", home.component?.className)
        // A user id that differs from the deleted one shows that a new account was made.
        assertTrue(KVStore.getString("user_id") != old)
    }

    @Test
    fun thePolicyLinksOpenThePrivacyPolicyAndTerms() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val privacy = currentFragment(activity).requireView().findViewById<TextView>(R.id.tvPrivacy)
        val text = privacy.text as Spanned
        // Sorting by start offset compares the links in text order, privacy first.
        val spans = text.getSpans(0, text.length, URLSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("https://www.company.example/privacy.php", "https://www.company.example/terms.php"), spans.map { it.url })

        spans.forEach { it.onClick(privacy) }

        // Each of the two clicks should record a start, and the two calls read both of them;
        // comparing as sets ignores their order.
        val opened = listOf(startedActivity(activity), startedActivity(activity))
        assertTrue(opened.all { it?.action == Intent.ACTION_VIEW })
        assertEquals(spans.map { it.url }.toSet(), opened.map { it?.dataString }.toSet())
    }

    /** Signs in through the API as the login screen does and returns the user id. */
    private fun signInThroughApi(email: String): String = runBlocking {
        // Sends a code, reads it from the stub store, logs in with it and saves the login data, so
        // that later code sees a signed-in user; the !! fails if no code was recorded.
        val api = LanguageConstants.retrofit().create(AuthApi::class.java)
        api.sendOauthEmailDigits(ReqBodySendEmailDigit(email).toRequestBody())
        val login = api.loginWithEmail(ReqBodyEmailCodeAuth(email, server.store.lastEmailCode(email)!!).toRequestBody())
        saveLoginData(login.data)
        login.data.user.userID
    }
}
