package unnamed

/** The outcome of an email code check: the request's tag once it succeeded, else none. */
data class VerifyEvent(val tag: String? = null)
