package pdb.app.user.appsetting

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.common.UserContext
import pdb.app.user.SignedInTest

/** Manage account: bind and unbind Google, disconnect the email, delete the account (stub backend). */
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
        assertEquals(session.server.requests.joinToString(), "g-token@google.example", model.googleAuthFlow.value?.email)

        model.disconnectGoogleBind()
        session.idleUntil { model.googleAuthFlow.value == null && !model.googleBindingBusyFlow.value }
        assertTrue(session.server.store.users[session.userId]!!.extra.get("google") == null)
    }

    @Test
    fun deletingTheAccountEndsTheSession() {
        ManageAccountViewModel().deleteAccount(false)
        session.idleUntil { UserContext.currentUserId.isEmpty() }

        assertTrue(session.server.store.users[session.userId]!!.deleted)
        assertEquals("", UserContext.currentUserId)
    }

    @Test
    fun aRefusedUnbindKeepsTheEmail() {
        val model = ManageAccountViewModel()
        model.loadAuthAccountInfo()
        session.idleUntil { model.emailAuthFlow.value != null }
        session.server.failWith(".*/email/bind", "E40000", times = 1)

        model.disconnectEmail()
        session.idleUntil { !model.googleBindingBusyFlow.value }

        assertEquals("carol@example.com", model.emailAuthFlow.value?.email)
    }
}
