package pdb.app.repo.user

import androidx.annotation.Keep

/**
 * Kept from shrinking so the gender property name survives; it carries no SerializedName.
 */
@Keep
data class GenderBody(
    val gender: String
)
