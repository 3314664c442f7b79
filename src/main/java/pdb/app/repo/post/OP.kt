package pdb.app.repo.post

import androidx.annotation.Keep
import pdb.app.repo.analysis.Author
import pdb.app.repo.board.Board
import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null, and SerializedName fixes each JSON key independently of the Kotlin
 * property name.
 */
@Keep
data class OP(
    @field:SerializedName(value = "author") val author: Author,
    @field:SerializedName(value = "board") val board: Board,
    @field:SerializedName(value = "content") val content: String,
    @field:SerializedName(value = "id") val id: String,
    @field:SerializedName(value = "isHidden") val isHidden: Boolean,
    @field:SerializedName(value = "isPinned") val isPinned: Boolean,
    @field:SerializedName(value = "title") val title: String,
    @field:SerializedName(value = "type") val type: String
)
