package unnamed

/** What the upload server answered to a request sent with a [ProgressCallback]. */
class UploadError(val code: Int, val message: String?) {
    val isSuccessful: Boolean get() = code in 200..299
}
