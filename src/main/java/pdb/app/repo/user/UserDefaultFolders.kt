/*
 * Pairs the default folder data from the JSON "data" key with the "error" object, which is given
 * an Error() default.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName

@Keep
data class UserDefaultFolders(
    @SerializedName("data")
    val folderData: DefaultFolderData,
    @SerializedName("error")
    val error: Error = Error(),
)
