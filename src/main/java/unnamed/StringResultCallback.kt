/*
 * Callback that receives a single string result through onResult.
 */
package unnamed

interface StringResultCallback {
    fun onResult(result: String)
}
