/*
 * Error payload: a code, a details value of any JSON shape, and a nullable message.
 */
package pdb.app.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Error(
  @SerializedName("code") val code: String = "",
  @SerializedName("details") val details: Any? = null,
  @SerializedName("message") val message: String? = ""
)
