package pdb.app.base.web

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both fields are non-null, and JSResult holds one as its error.
 */
@Keep
data class JSError(
    @JsonName("code")
    val code: String,
    @JsonName("message")
    val message: String,
)
