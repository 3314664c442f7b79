package pdb.app.login

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.common.UserContext
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.user.appsetting.AppSettingViewModel
import unnamed.KVStore

/** Logging out from the settings returns to the launcher, which without a session opens login, where the user signs in again. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest : StubBackendTest() {

    @Test
    fun logOutReturnsToLogin() {
        signIn("kim@example.com")

        AppSettingViewModel().logout()

        // The launcher the logout opens (an activity an earlier test asked for may come first).
        val next = waitFor { startedActivity()?.takeIf { UserContext.currentUserId.isEmpty() } }
        assertEquals("pdb.app.LauncherActivity", next.component?.className)
        assertEquals(null, KVStore.getString("user_id"))
        assertEquals("", UserContext.currentUserId)

        // Signing in again sends no old token: the code comes and home opens.
        val used = server.store.lastEmailCode("kim@example.com")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        openVerification(login, "kim@example.com").binding.verificationCodeInput.focusInput()!!
            .setText(waitFor { server.store.lastEmailCode("kim@example.com")?.takeIf { it != used } })
        assertEquals("pdb.app.HomeActivity", waitFor { startedActivity(login) }.component?.className)
    }
}
