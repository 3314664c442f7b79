package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * ageWording has no JsonName, unlike age and shown, which have defaults.
 */
@Keep
data class AgeStatus(
    @JsonName("age") val age: Int = 0,
    @JsonName("shown") val shown: Boolean = true,
    val ageWording: String? = null
)
