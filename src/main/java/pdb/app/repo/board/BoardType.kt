package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class BoardType(
    @JsonName("id") val id: String,
    @JsonName("name") val name: String,
)
