package pdb.app.common

import pdb.app.base.common.Cache

/**
 * Deletes the kept response history (cached server answers) older than 15 days; home runs it
 * once per start.
 */
class AutoDeleteHistoryExecutor {
    suspend fun execute() {
        Cache.deleteExpired(Cache.Type.RESPONSE, 1_296_000_000L)
    }
}
