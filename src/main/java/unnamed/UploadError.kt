package unnamed

/**
 * The error an upload answered with, handed to [ProgressCallback.onResponse].
 */
class UploadError(message: String? = null) : Exception(message)
