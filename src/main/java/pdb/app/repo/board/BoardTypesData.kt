package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * defaultTopic is non-null, so every response must include that key.
 */
@Keep
data class BoardTypesData(
    @JsonName("boardTypes") val boardTypes: List<BoardType>,
    @JsonName("defaultTopic") val defaultTopic: DefaultTopic,
)
