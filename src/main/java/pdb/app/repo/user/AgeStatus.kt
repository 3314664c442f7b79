package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * ageWording has no JsonName, unlike age and shown, which have defaults.
 */
@Keep
data class AgeStatus(
    @JsonName("age") val age: Int = 0,
    @JsonName("shown") val shown: Boolean = true,
    val ageWording: String? = null
)
