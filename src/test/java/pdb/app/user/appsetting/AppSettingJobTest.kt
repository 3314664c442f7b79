package pdb.app.user.appsetting

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.common.UserContext
import pdb.app.user.SignedInTest
import unnamed.ConfigManager
import unnamed.KVStore

/** App settings: log out (the settings screen's model against the stub backend). */
@RunWith(RobolectricTestRunner::class)
class AppSettingJobTest : SignedInTest() {

    @Test
    fun logOutEndsTheSessionHereAndOnTheServer() {
        val token = KVStore.get().decodeString("access_token")!!
        val model = AppSettingViewModel()

        model.logout()
        session.idleUntil { UserContext.currentUserId.isEmpty() && model.loading.value == false }

        assertEquals("", UserContext.currentUserId)
        assertNull(KVStore.get().decodeString("access_token"))
        assertNull(session.server.store.userOfAccessToken(token))
    }

    @Test
    fun aFakeLogoutKeepsTheSession() {
        ConfigManager.putBoolean("fake_logout", true)
        val token = KVStore.get().decodeString("access_token")!!

        AppSettingViewModel().logout()
        ConfigManager.putBoolean("fake_logout", false)

        assertEquals(session.userId, UserContext.currentUserId)
        assertEquals(session.userId, session.server.store.userOfAccessToken(token))
    }
}
