package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Keep guards against shrinking; the JsonName strings match the property names.
 */
@Keep
data class DynamicError ( @field:JsonName("lang")
                          val lang: String,
                          @field:JsonName("wording")
                          val wording: String)
