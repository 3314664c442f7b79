package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.UploadSign

/**
 * JSON keys stay fixed by SerializedName if the properties are renamed.
 */
@Keep
data class ImageSign(@field:SerializedName(value = "endpoint") val endpoint: String,
                     @field:SerializedName(value = "metadata") val metadata: String) : UploadSign
