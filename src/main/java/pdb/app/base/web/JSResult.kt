package pdb.app.base.web

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class JSResult(
    @JsonName("error")
    val error: JSError,
) {
    /**
     * The empty companion lets extensions be declared on JSResult.Companion.
     */
    companion object
}
