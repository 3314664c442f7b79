/*
 * Gson lookup reply: a found flag plus a Result that may be null.
 */
package pdb.app.repo.common

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ResourceData(
    @SerializedName("found") val found: Boolean,
    @SerializedName("result") val result: Result?,
)
