package pdb.app.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field has a default, so Error() builds with no arguments.
 */
@Keep
data class Error(
  @JsonName("code") val code: String = "",
  @JsonName("details") val details: Any? = null,
  @JsonName("message") val message: String? = ""
)
