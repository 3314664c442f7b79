package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName as JsonName

/**
 * When a caller omits error, it holds a default Error(), not null.
 */
@Keep
data class UserDefaultFolders(
    @JsonName("data")
    val folderData: DefaultFolderData,
    @JsonName("error")
    val error: Error = Error(),
)
