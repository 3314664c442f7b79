package pdb.app.network.aws

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * This has the same shape as AWSUploadFormData, but formData is a JSON object, not a string map.
 */
@Keep
data class UploadEndpoint(
        @SerializedName("formData")
        val formData:JsonObject,
        @SerializedName("url")
        val url:String
    )
