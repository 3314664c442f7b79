/*
 * Holds a gender string, an icon that may be null, and a list of pronoun strings.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

import pdb.app.network.bean.Image

import com.google.gson.annotations.SerializedName

@Keep
data class GenderStatus(
    @SerializedName("gender")
    val gender: String,
    @SerializedName("icon")
    val icon: Image?,
    @SerializedName("pronouns")
    val pronouns: List<String>
)
