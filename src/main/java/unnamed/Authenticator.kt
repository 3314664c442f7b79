/*
 * Defines a hook that takes a response and a possibly null route and returns a follow-up request
 * or null, with two shared instances in the companion.
 */
package unnamed

import java.io.IOException

interface Authenticator {

  @Throws(IOException::class)
  fun authenticate(route: Route?, response: Response): Request?

  companion object {
    @JvmField
    val NONE: Authenticator = NoneAuthenticator()

    @JvmField
    val DEFAULT: Authenticator = DefaultAuthenticator()

    class NoneAuthenticator : Authenticator {
      // Always returns null, whatever the route or response.
      override fun authenticate(route: Route?, response: Response): Request? {
        return null
      }
    }
  }
}
