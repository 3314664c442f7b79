/*
 * Builds an HTTP Basic authorization header value by Base64-encoding "username:password" in the
 * given charset.
 */
package unnamed

import java.nio.charset.Charset
import okio.ByteString.Companion.encode

object BasicAuth {
    @JvmStatic
    fun basicAuthorization(username: String, password: String, charset: Charset): String {
        return "Basic " + "$username:$password".encode(charset).base64()
    }
}
