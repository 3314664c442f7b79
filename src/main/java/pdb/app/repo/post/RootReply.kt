package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class RootReply(
    @JsonName("id")
    val id: String,
    @JsonName("type")
    val type: String
)
