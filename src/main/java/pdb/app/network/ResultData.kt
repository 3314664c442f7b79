package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.network.bean.Cursor

/**
 * One page: result is null when the server sends no items.
 */
@Keep
data class ResultData<T>(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("cursor") val cursor: Cursor = Cursor(0, ""),
    @SerializedName("result") val result: T? = null,
)
