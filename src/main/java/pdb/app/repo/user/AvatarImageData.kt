/*
 * Gson-mapped avatar image exposed through ImageData, where url() returns the avatar's picURL as a
 * nullable String.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import unnamed.ImageData
import com.google.gson.annotations.SerializedName

@Keep
data class AvatarImageData(
    @SerializedName("avatar")
    val avatar: Image
) : ImageData {
    override fun url(): String? {
        return avatar.picURL
    }
}
