/*
 * Gson model holding the list of BoardType entries together with a DefaultTopic from the same
 * response.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BoardTypesData(
    @SerializedName("boardTypes") val boardTypes: List<BoardType>,
    @SerializedName("defaultTopic") val defaultTopic: DefaultTopic,
)
