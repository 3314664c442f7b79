package pdb.app.repo.user

import androidx.annotation.Keep

import pdb.app.network.bean.Image

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * icon is the only nullable field here, and pronouns may be empty.
 */
@Keep
data class GenderStatus(
    @JsonKey("gender")
    val gender: String,
    @JsonKey("icon")
    val icon: Image?,
    @JsonKey("pronouns")
    val pronouns: List<String>
)
