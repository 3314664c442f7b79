package pdb.app.repo.post

import androidx.annotation.Keep
import unnamed.JsonName

@Keep
data class RootReply(
    @JsonName("id")
    val id: String,
    @JsonName("type")
    val type: String
)
