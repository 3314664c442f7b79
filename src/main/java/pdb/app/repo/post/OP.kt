package pdb.app.repo.post

import androidx.annotation.Keep
import pdb.app.repo.analysis.Author
import pdb.app.repo.board.Board
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every property is non-null, and JsonName fixes each JSON key independently of the Kotlin
 * property name.
 */
@Keep
data class OP(
    @field:JsonName(value = "author") val author: Author,
    @field:JsonName(value = "board") val board: Board,
    @field:JsonName(value = "content") val content: String,
    @field:JsonName(value = "id") val id: String,
    @field:JsonName(value = "isHidden") val isHidden: Boolean,
    @field:JsonName(value = "isPinned") val isPinned: Boolean,
    @field:JsonName(value = "title") val title: String,
    @field:JsonName(value = "type") val type: String
)
