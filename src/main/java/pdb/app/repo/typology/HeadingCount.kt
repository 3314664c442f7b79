/*
 * Maps JSON profileCount and boardCount to personalities and fandoms, with an optional background
 * image.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

@Keep
data class HeadingCount(
    @SerializedName("profileCount")
    val personalities: Int,
    @SerializedName("boardCount")
    val fandoms: Int,

    val backgroundImage: Image? = null
)
