/*
 * Boots the application under Robolectric and checks only that it comes up with the package name
 * pdb.app.
 */
package pdb.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun appStarts() {
        assertEquals("pdb.app", RuntimeEnvironment.getApplication().packageName)
    }
}
