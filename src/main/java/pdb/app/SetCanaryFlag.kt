/*
 * Passes the given canary flag to CanaryFlags.set when invoked.
 */
package pdb.app

import unnamed.CanaryFlags

class SetCanaryFlag(private val isCanary: Boolean) {
    suspend operator fun invoke() {
        CanaryFlags.set(isCanary)
    }
}
