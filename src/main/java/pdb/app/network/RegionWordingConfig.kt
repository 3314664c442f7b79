/*
 * Pairs a region code with its wording string, both read from JSON by Gson.
 */
package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegionWordingConfig(
    @SerializedName("regionCode") val regionCode: String = "",
    @SerializedName("wording") val wording: String = "",
)
