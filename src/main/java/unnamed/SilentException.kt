package unnamed

/** A failure already shown to the user (or meant to stay quiet): callers skip their error handling. */
class SilentException(message: String? = null) : Exception(message)
