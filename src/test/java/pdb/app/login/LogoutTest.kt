package pdb.app.login

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.common.UserContext
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.user.appsetting.AppSettingViewModel
import unnamed.KVStore

/** Logging out from the settings returns to the launcher, which without a session opens login. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest : StubBackendTest() {

    @Test
    fun logOutReturnsToLogin() {
        signIn("kim@example.com")

        AppSettingViewModel().logout()

        val next = waitFor { startedActivity() }
        assertEquals("pdb.app.LauncherActivity", next.component?.className)
        assertEquals(null, KVStore.getString("user_id"))
        assertEquals("", UserContext.currentUserId)
    }
}
