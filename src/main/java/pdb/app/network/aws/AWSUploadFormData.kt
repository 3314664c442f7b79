/*
 * Pairs an upload URL with string form fields, named by the JSON keys formData and url.
 */
package pdb.app.network.aws

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AWSUploadFormData(
        @SerializedName("formData")
        val formData:Map<String,String>,
        @SerializedName("url")
        val url:String
           )
