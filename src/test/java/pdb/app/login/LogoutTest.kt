package pdb.app.login

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.common.UserContext
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.user.appsetting.AppSettingViewModel
import unnamed.ConfigManager
import unnamed.KVStore

/** Logging out from the settings ends the session on the server and here, then opens the launcher (login). */
@RunWith(RobolectricTestRunner::class)
class LogoutTest : StubBackendTest() {

    @Test
    fun logOutEndsTheSessionAndReturnsToLogin() {
        signIn("kim@example.com")

        AppSettingViewModel().logout()

        val next = waitFor { startedActivity() }
        assertEquals("pdb.app.LauncherActivity", next.component?.className)
        assertTrue(server.requests.any { it == "DELETE /api/v2/user/logout" })
        assertEquals(null, KVStore.getString("user_id"))
        assertEquals(null, KVStore.getString("access_token"))
        assertEquals("", UserContext.currentUserId)
    }

    @Test
    fun aFakeLogoutKeepsTheSession() {
        signIn("lou@example.com")
        ConfigManager.putBoolean("fake_logout", true)

        AppSettingViewModel().logout()

        assertEquals("pdb.app.LauncherActivity", waitFor { startedActivity() }.component?.className)
        assertFalse(server.requests.any { it.endsWith("/user/logout") })
        assertTrue(KVStore.getString("access_token").orEmpty().isNotEmpty())
        assertTrue(UserContext.isFakeLogout)
    }
}
