package pdb.app.common

import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import unnamed.LanguageConstants

/** The stub backend for one test, and a wait that lets the main looper run meanwhile. */
class StubBackend {
    val server: StubServer = StubServer().start()

    init {
        LanguageConstants.baseUrl = server.baseUrl
        LanguageConstants.updateToken(null)
    }

    fun stop() = server.stop()

    companion object {
        /** Runs the main looper until [done] holds; fails after about twenty seconds. */
        fun waitFor(what: String = "condition", done: () -> Boolean) {
            repeat(1000) {
                ShadowLooper.idleMainLooper()
                if (done()) return
                Thread.sleep(20)
            }
            throw AssertionError("timed out waiting for $what")
        }
    }
}
