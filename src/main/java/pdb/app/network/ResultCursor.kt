package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.network.bean.Error

/**
 * A paged response: data holds the page's result and the cursor of the next page.
 */
@Keep
data class ResultCursor<T>(
    @SerializedName("data") val data: ResultData<T>,
    @SerializedName("error") val error: Error = Error(),
)
