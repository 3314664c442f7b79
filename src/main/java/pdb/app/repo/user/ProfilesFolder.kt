package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName as JsonName

/**
 * updateDate falls back to the current epoch milliseconds when constructed without it.
 */
@Keep
data class ProfilesFolder(
    @JsonName("cover")
    val cover: Image,
    @JsonName("itemCount")
    val itemCount: Int,
    @JsonName("updateDate")
    val updateDate: Long = System.currentTimeMillis()
)
