package pdb.app.network.aws

import androidx.annotation.Keep
import unnamed.ApiModel
import unnamed.UploadSign
import com.google.gson.annotations.SerializedName as ma4

/**
 * uploadEndpoint is read from imageEndpoint or audioEndpoint; metadata and endpoint may be null.
 */
@Keep
data class AWSUploadFormDataV2(
        @ma4("s3Endpoint")
        val s3Endpoint:AWSUploadFormData,
        @ma4(value = "imageEndpoint",alternate = ["audioEndpoint"])
        val uploadEndpoint: UploadEndpoint,
        @ma4("metadata")
        val metadata:String?,
        @ma4("endpoint")
        val endpoint:String?
):ApiModel, UploadSign
