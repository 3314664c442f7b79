package unnamed

/** A picked media file that can't be sent; [consumed] when the user was already told. */
class AudioCheckException(message: String, val consumed: Boolean = false) : Exception(message)
