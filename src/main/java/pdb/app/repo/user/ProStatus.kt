/*
 * Holds the pro flag. Renaming the JVM getter to proFlag keeps it from clashing with the explicit
 * isPro() method.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProStatus(
    @SerializedName("isPro")
    @get:JvmName("proFlag")
    val isPro: Boolean
) {
    fun isPro(): Boolean = isPro
}
