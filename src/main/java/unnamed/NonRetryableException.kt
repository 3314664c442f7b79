package unnamed

/** A failure that retrying can't fix; config loads stop retrying on it. */
open class NonRetryableException(message: String? = null, cause: Throwable? = null) :
    RuntimeException(message, cause)
