package unnamed

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/**
 * Deferred calls to methods that vary across SSL socket implementations.
 */
interface SslSocketAdapter {

    /**
     * Returns true if this adapter will match `sslSocket`.
     */
    fun isSupported(sslSocket: SSLSocket): Boolean

    /**
     * Returns true if the socket adapter is supported by the target platform.
     */
    val isSupportedByPlatform: Boolean

    /** Configure the socket connection to prefer the supported protocols in `protocols`.  */
    fun configureTls(sslSocket: SSLSocket, hostname: String, protocols: List<Protocol>)

    /**
     * Returns the protocol negotiated by the server or null if no protocol has been negotiated.
     */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
}
