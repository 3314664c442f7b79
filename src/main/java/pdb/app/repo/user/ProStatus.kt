package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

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
