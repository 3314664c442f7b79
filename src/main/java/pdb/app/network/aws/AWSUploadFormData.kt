package pdb.app.network.aws

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as ma4

@Keep
data class AWSUploadFormData(
        @ma4("formData")
        val formData:Map<String,String>,
        @ma4("url")
        val url:String
           )
