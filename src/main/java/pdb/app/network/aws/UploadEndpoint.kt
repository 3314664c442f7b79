package pdb.app.network.aws

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName as ma4

/**
 * This has the same shape as AWSUploadFormData, but formData is a JSON object, not a string map.
 */
@Keep
data class UploadEndpoint(
        @ma4("formData")
        val formData:JsonObject,
        @ma4("url")
        val url:String
    )
