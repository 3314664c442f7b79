package pdb.app.chat

import unnamed.ServerClock

/**
 * Provides the server time.
 *
 * Responsibility: Time retrieval only
 */
internal object ServerTimeSupplier : () -> Long {
    /**
     * Reads the server clock on every call; nothing is cached here.
     */
    override fun invoke(): Long = ServerClock.now()
}
