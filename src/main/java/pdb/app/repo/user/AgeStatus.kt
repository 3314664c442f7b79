package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * ageWording has no SerializedName, unlike age and shown, which have defaults.
 */
@Keep
data class AgeStatus(
    @SerializedName("age") val age: Int = 0,
    @SerializedName("shown") val shown: Boolean = true,
    val ageWording: String? = null
)
