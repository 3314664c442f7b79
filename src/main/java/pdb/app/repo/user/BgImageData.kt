/*
 * Gson-mapped background image exposed as ImageData, where url() forwards backgroundImage's picURL
 * as a nullable String.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import unnamed.ImageData
import com.google.gson.annotations.SerializedName

@Keep
data class BgImageData(
    @SerializedName("backgroundImage")
    val backgroundImage: Image
) : ImageData {
    override fun url(): String? {
        return backgroundImage.picURL
    }
}
