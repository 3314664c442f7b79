/*
 * Drives the account management model and fragment against the stub server. The model tests call
 * loadAuthAccountInfo first and idle until the email auth is in, because unbinding and
 * disconnecting act on that state. Server refusals are set up with failWith, which takes a request
 * pattern, an error code and a count, so only the next matching call fails. The rebind test goes
 * through the real fragments in order: the email row, then the EmailBindOrVerifyFragment sheet
 * found by tag, then its email input child. Last comes the code screen, whose code is read back
 * from the store.
 */
package pdb.app.user.appsetting

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.common.auth.EmailBindOrVerifyFragment
import pdb.app.common.auth.EmailCodeVerifyFragment
import pdb.app.common.auth.EmailInputFragment
import pdb.app.common.databinding.FragmentEmailCodeVerifyBinding
import pdb.app.common.databinding.FragmentEmailInputBinding
import pdb.app.common.UserContext
import pdb.app.user.SignedInTest
import pdb.app.testing.texts

/** Manage account: bind and unbind Google, disconnect the email and bind another, delete the account (stub backend). */
@RunWith(RobolectricTestRunner::class)
class ManageAccountJobTest : SignedInTest() {

    @Test
    fun googleIsBoundThenUnbound() {
        val model = ManageAccountViewModel()
        model.loadAuthAccountInfo()
        session.idleUntil { model.emailAuthFlow.value != null }
        assertEquals("carol@example.com", model.emailAuthFlow.value?.email)
        assertNull(model.googleAuthFlow.value)

        // The account picker answers with the picked account's id token (the sign-in stand-in).
        model.dealGoogleSingInResult(Intent().putExtra("idToken", "g-token"))
        session.idleUntil { model.googleAuthFlow.value?.enabled == true }
        // The first argument is the failure message, which is the full request log. The expected
        // email is the id token followed by @google.example.
        assertEquals(session.server.requests.joinToString(), "g-token@google.example", model.googleAuthFlow.value?.email)

        model.disconnectGoogleBind()
        // Both the cleared binding and the busy flag are awaited, so the request has finished
        // before the store is checked.
        session.idleUntil { model.googleAuthFlow.value == null && !model.googleBindingBusyFlow.value }
        // Once unbound, the store's user has no google entry.
        assertTrue(session.server.store.users[session.userId]!!.extra.get("google") == null)
    }

    @Test
    fun aDisconnectedEmailIsBoundAgainFromItsRow() {
        val model = ManageAccountViewModel()
        model.loadAuthAccountInfo()
        session.idleUntil { model.emailAuthFlow.value != null }
        model.disconnectEmail()
        // googleBindingBusyFlow is also awaited after the email disconnect, so the request is done
        // before the screen opens.
        session.idleUntil { model.emailAuthFlow.value == null && !model.googleBindingBusyFlow.value }

        // Manage account shows the email unverified; its row opens the bind sheet.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ManageAccountFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val row = fragment.requireView().findViewById<View>(pdb.app.user.R.id.setting_account_email)
        // The unverified label comes from the wording module, so the test follows whatever text it
        // holds.
        val unverified = activity.getString(pdb.app.wording.R.string.common_unverified)
        session.idleUntil { unverified in texts(row) }
        row.performClick()
        var sheet: EmailBindOrVerifyFragment? = null
        session.idleUntil {
            // The sheet is looked up by tag in the fragment's child manager on each pass, because
            // it appears only after the click is handled.
            sheet = fragment.childFragmentManager.findFragmentByTag("EmailBindOrVerifyFragment") as? EmailBindOrVerifyFragment
            sheet?.childFragmentManager?.findFragmentByTag("emailInput")?.view != null
        }
        val input = FragmentEmailInputBinding.bind((sheet!!.childFragmentManager.findFragmentByTag("emailInput") as EmailInputFragment).requireView())
        input.etInput.setText("carol.new@example.com")
        // The OK button in the input's top bar submits the address, and the sheet then moves to
        // the code screen.
        input.appTopBar.findViewById<View>(pdb.app.base.R.id.common_ok).performClick()
        session.idleUntil { sheet!!.childFragmentManager.fragments.any { it is EmailCodeVerifyFragment && it.view != null } }
        // The code is read from the store only after the server has recorded one for the new
        // address.
        session.idleUntil { session.server.store.lastEmailCode("carol.new@example.com") != null }
        val code = FragmentEmailCodeVerifyBinding.bind(sheet!!.childFragmentManager.fragments.filterIsInstance<EmailCodeVerifyFragment>().single().requireView())
        // No submit is clicked after the code is entered; the test expects the filled code alone
        // to finish the binding.
        code.verificationCodeInput.focusInput()!!.setText(session.server.store.lastEmailCode("carol.new@example.com"))

        // The row shows the bound email, which the account keeps.
        session.idleUntil { "carol.new@example.com" in texts(row) }
        assertTrue("carol.new@example.com" in texts(row))
        assertEquals("carol.new@example.com", session.server.store.users[session.userId]!!.email)
    }

    @Test
    fun deletingTheAccountEndsTheSession() {
        // Only the outcome is checked here: the server marks the user deleted and the local id
        // clears.
        ManageAccountViewModel().deleteAccount(false)
        session.idleUntil { UserContext.currentUserId.isEmpty() }

        assertTrue(session.server.store.users[session.userId]!!.deleted)
        assertEquals("", UserContext.currentUserId)
    }

    @Test
    fun aRefusedDeletionKeepsTheSession() {
        // Only the next matching delete call fails, with E50000.
        session.server.failWith("DELETE /api/v2/user$", "E50000", times = 1)
        val model = ManageAccountViewModel()

        model.deleteAccount(false)
        // Waits until the delete request is logged and loading is back to false, so the failure
        // has been handled before the check.
        session.idleUntil { session.server.requests.any { it.startsWith("DELETE /api/v2/user?") } && model.loading.value == false }

        assertEquals(session.userId, UserContext.currentUserId)
    }

    @Test
    fun aRefusedUnbindKeepsTheEmail() {
        val model = ManageAccountViewModel()
        model.loadAuthAccountInfo()
        session.idleUntil { model.emailAuthFlow.value != null }
        // The failure is set up after the auth info is in, and the next request matching
        // /email/bind fails once with E40000.
        session.server.failWith(".*/email/bind", "E40000", times = 1)

        model.disconnectEmail()
        session.idleUntil { !model.googleBindingBusyFlow.value }

        // The email stays as loaded because the server refused the unbind.
        assertEquals("carol@example.com", model.emailAuthFlow.value?.email)
    }
}
