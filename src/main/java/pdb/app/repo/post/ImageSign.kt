package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.UploadSign

/**
 * JSON keys stay fixed by JsonName if the properties are renamed.
 */
@Keep
data class ImageSign(@field:JsonName(value = "endpoint") val endpoint: String,
                     @field:JsonName(value = "metadata") val metadata: String) : UploadSign
