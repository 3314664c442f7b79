/*
 * A JSON body carrying one flag, shown, serialized by Gson.
 */
package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShownBody(
    @SerializedName("shown") val shown: Boolean,
)
