package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.network.bean.Error

/**
 * The common response envelope: data and error; error.code is empty on success.
 */
@Keep
data class Result<T>(
    @SerializedName("data") val data: T,
    @SerializedName("error") val error: Error = Error(),
    @SerializedName("message") val message: String? = null,
)
