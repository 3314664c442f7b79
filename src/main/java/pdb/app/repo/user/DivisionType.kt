package pdb.app.repo.user

import androidx.annotation.Keep

/**
 * The kind of division a region has (state, province, ...) and its choices.
 */
@Keep
data class DivisionType(
    val type: String = "",
    val typeWording: String = "",
    val list: List<Division>? = null,
)
