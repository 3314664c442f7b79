/*
 * Carries an S3 form target, a second target whose form fields stay raw JSON, and nullable
 * metadata and endpoint strings.
 */
package pdb.app.network.aws

import androidx.annotation.Keep
import unnamed.ApiModel
import unnamed.UploadSign
import com.google.gson.annotations.SerializedName

/**
 * Gson fills uploadEndpoint from whichever of imageEndpoint or audioEndpoint the JSON holds.
 */
@Keep
data class AWSUploadFormDataV2(
        @SerializedName("s3Endpoint")
        val s3Endpoint:AWSUploadFormData,
        @SerializedName(value = "imageEndpoint",alternate = ["audioEndpoint"])
        val uploadEndpoint: UploadEndpoint,
        @SerializedName("metadata")
        val metadata:String?,
        @SerializedName("endpoint")
        val endpoint:String?
):ApiModel, UploadSign
