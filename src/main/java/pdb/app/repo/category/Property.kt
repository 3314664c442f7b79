package pdb.app.repo.category

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The property (kind of profile) a category lists, when it has one.
 */
@Keep
data class Property(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String? = null,
)
