package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep guards against shrinking; the SerializedName strings match the property names.
 */
@Keep
data class DynamicError ( @field:SerializedName("lang")
                          val lang: String,
                          @field:SerializedName("wording")
                          val wording: String)
