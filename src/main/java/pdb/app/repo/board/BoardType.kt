package pdb.app.repo.board

import androidx.annotation.Keep
import unnamed.JsonName

@Keep
data class BoardType(
    @JsonName("id") val id: String,
    @JsonName("name") val name: String,
)
