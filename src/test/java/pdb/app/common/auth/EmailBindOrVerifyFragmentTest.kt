/*
 * Exercises the email bind sheet against a stub backend. enterEmail shows the sheet, types an
 * address into the input step and taps next, which adds a code-verify step to the sheet's child
 * fragment manager. The tests read the code the stub issued for that address, then type either
 * that code or a different one. The right code must send a bind-verify request and remove the
 * sheet; a wrong one must clear the input and leave the sheet open. The main looper is idled after
 * each show and click because the fragment transactions run on it.
 */
package pdb.app.common.auth

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.base.R
import pdb.app.common.StubBackend
import pdb.app.common.StubBackend.Companion.waitFor
import pdb.app.common.databinding.FragmentEmailCodeVerifyBinding
import pdb.app.common.databinding.FragmentEmailInputBinding

@RunWith(RobolectricTestRunner::class)
class EmailBindOrVerifyFragmentTest {

    /**
     * A fresh stub server for each test, stopped again in tearDown.
     */
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    /** Opens the bind sheet, enters [email] and moves on to the code step. */
    private fun enterEmail(email: String): Pair<FragmentActivity, EmailBindOrVerifyFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = EmailBindOrVerifyFragment.show(activity.supportFragmentManager, "bindEmail", null)
        // show commits asynchronously; idling runs the transaction so that the child fragments and
        // their views exist.
        shadowOf(Looper.getMainLooper()).idle()
        val input = sheet.childFragmentManager.findFragmentByTag("emailInput") as EmailInputFragment
        val inputBinding = FragmentEmailInputBinding.bind(input.requireView())
        val next = inputBinding.appTopBar.findViewById<View>(R.id.common_ok)
        // Next is disabled while the field is empty and becomes enabled once a valid address is
        // typed.
        assertEquals(false, next.isEnabled)
        inputBinding.etInput.setText(email)
        assertTrue(next.isEnabled)
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to sheet
    }

    private fun codeStep(sheet: EmailBindOrVerifyFragment): FragmentEmailCodeVerifyBinding {
        // single() fails the test if the code step is missing or was added more than once.
        val verify = sheet.childFragmentManager.fragments.filterIsInstance<EmailCodeVerifyFragment>().single()
        return FragmentEmailCodeVerifyBinding.bind(verify.requireView())
    }

    @Test
    fun theEmailedCodeBindsTheEmailAndClosesTheSheet() {
        val (activity, sheet) = enterEmail("dora@example.com")
        val code = codeStep(sheet)
        // the code step is drawn over the email step, which must not show through it
        assertEquals(255, (code.root.background as? ColorDrawable)?.alpha)
        // The code is sent after the step appears, so this waits until the stub has recorded one
        // for the address and then reads it.
        val issued = run {
            waitFor("code sent") { backend.server.store.lastEmailCode("dora@example.com") != null }
            backend.server.store.lastEmailCode("dora@example.com")!!
        }

        // Only the code is typed, with no confirm click: a complete code submits on its own.
        code.verificationCodeInput.focusInput()!!.setText(issued)

        // Waits until no fragment with this tag is left in the activity's fragment manager.
        waitFor("sheet closed") { activity.supportFragmentManager.findFragmentByTag("EmailBindOrVerifyFragment") == null }
        assertTrue(backend.server.requests.any { it.startsWith("POST /api/v2/email/bind/verify") })
    }

    @Test
    fun aWrongCodeIsClearedForAnotherTry() {
        val (activity, sheet) = enterEmail("dora@example.com")
        val code = codeStep(sheet)
        waitFor("code sent") { backend.server.store.lastEmailCode("dora@example.com") != null }
        // Picks whichever of two fixed codes differs from the issued one, so the entry is always
        // wrong: if the stub issued 000000, the test types 111111.
        val wrong = if (backend.server.store.lastEmailCode("dora@example.com") == "000000") "111111" else "000000"

        code.verificationCodeInput.focusInput()!!.setText(wrong)

        // A rejected code empties the input so the user can try again.
        waitFor("code cleared") { code.verificationCodeInput.focusInput()!!.text.isEmpty() }
        assertTrue(sheet.isAdded)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("EmailBindOrVerifyFragment") != null)
    }

    @Test
    fun anAddressWithoutADomainCannotGoOn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = EmailBindOrVerifyFragment.show(activity.supportFragmentManager, "bindEmail", null)
        shadowOf(Looper.getMainLooper()).idle()
        val input = sheet.childFragmentManager.findFragmentByTag("emailInput") as EmailInputFragment
        val inputBinding = FragmentEmailInputBinding.bind(input.requireView())
        // The address has an @ but no dot after it, and next must stay disabled.
        inputBinding.etInput.setText("dora@example")
        assertEquals(false, inputBinding.appTopBar.findViewById<View>(R.id.common_ok).isEnabled)
    }
}
