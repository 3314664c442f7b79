package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Single-field body serialized as {"isPro": true|false}.
 */
@Keep
data class ProStatus(
    @JsonName("isPro")
    @get:JvmName("proFlag")
    val isPro: Boolean
) {
    fun isPro(): Boolean = isPro
}
