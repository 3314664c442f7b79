/*
 * Groups CMSError entries under string keys for one language, as parsed by Gson.
 */
package pdb.app.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CMSErrorData(
    @SerializedName("lang") val lang: String,
    @SerializedName("wordings") val wordings: Map<String, CMSError>
)
