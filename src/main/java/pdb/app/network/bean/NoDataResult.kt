package pdb.app.network.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * error is required with no default; the top-level message is nullable.
 */
@Keep
data class NoDataResult(
  @JsonName("error") val error: Error,
  @JsonName("message") val message: String?
)
