/*
 * Folder summary with a cover image and an item count. updateDate defaults to the current time in
 * milliseconds when the object is built in code.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

@Keep
data class ProfilesFolder(
    @SerializedName("cover")
    val cover: Image,
    @SerializedName("itemCount")
    val itemCount: Int,
    @SerializedName("updateDate")
    val updateDate: Long = System.currentTimeMillis()
)
