/*
 * Response with no payload: an error object and an optional top-level message.
 */
package pdb.app.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NoDataResult(
  @SerializedName("error") val error: Error,
  @SerializedName("message") val message: String?
)
