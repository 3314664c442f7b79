/*
 * Wraps one required error as a result, serialized under "error".
 */
package pdb.app.base.web

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JSResult(
    @SerializedName("error")
    val error: JSError,
) {
    companion object
}
