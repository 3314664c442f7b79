/*
 * Callback reporting progress against a total, an upload response, or a failure message.
 */
package unnamed

interface ProgressCallback {
	fun onProgress(progress: Long, total: Long)
	
	fun onResponse(response: UploadError)
	
	fun onFailure(errorMessage: String?)
}
