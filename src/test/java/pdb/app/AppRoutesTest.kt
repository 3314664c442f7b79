/*
 * Checks under Robolectric that every AppRoutes path naming a manifest activity opens that
 * activity through TheRouter and passes its "id" extra along. The test first waits for TheRouter's
 * route table to load, then navigates to each path in turn.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app

import android.app.Application
import android.content.pm.PackageManager
import com.therouter.TheRouter
import com.therouter.router.initedRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The route table App registers, through TheRouter as Router uses it. */
@RunWith(RobolectricTestRunner::class)
class AppRoutesTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Idles the main looper every 10 ms for up to 10 seconds until initedRouteMap is set, and
     * idles once more for work posted at the end. If the table is still not ready, the test fails
     * here.
     */
    private fun awaitRouteTable() {
        val end = System.currentTimeMillis() + 10_000
        while (!initedRouteMap && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
        assertTrue("route table not ready", initedRouteMap)
    }

    @Test
    fun eachActivityRouteOpensItsDeclaredActivity() {
        awaitRouteTable()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
            .activities!!.map { it.name }.toSet()
        // Keeps only the entries whose class is a declared activity, and the count check requires
        // all but exactly four entries to qualify.
        val activityRoutes = AppRoutes.table.filterValues { it in activities }
        // Four routes name sheets (fragments); every other route names an activity of the manifest.
        assertEquals(AppRoutes.table.size - 4, activityRoutes.size)

        for ((path, className) in activityRoutes) {
            // The extra "42" shows that route parameters reach the started intent.
            TheRouter.build(path).withString("id", "42").navigation(app)
            ShadowLooper.idleMainLooper()
            // This returns the next intent recorded by the shadow application; null means the
            // navigation started nothing.
            val started = shadowOf(app).nextStartedActivity
            assertNotNull(path, started)
            assertEquals(path, className, started.component?.className)
            assertEquals(path, "42", started.getStringExtra("id"))
        }
    }
}
