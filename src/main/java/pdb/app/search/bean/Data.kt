/*
 * Gson fills queries from either a "queries" or a "results" JSON key, alongside a count.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    val count: Int,
    @field:SerializedName(value = "queries", alternate = ["results"]) val queries: List<HotWord>
)
