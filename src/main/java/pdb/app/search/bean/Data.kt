package pdb.app.search.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Kept from shrinking; queries maps to "queries", with "results" listed as an alternate key.
 */
@Keep
data class Data(
    val count: Int,
    @field:JsonName(value = "queries", alternate = ["results"]) val queries: List<HotWord>
)
