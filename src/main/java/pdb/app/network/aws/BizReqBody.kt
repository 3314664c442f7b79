/*
 * Describes a file by mime type, size and dimensions under Gson key names; isGiphy defaults to
 * false.
 */
package pdb.app.network.aws

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BizReqBody(
    @SerializedName("bizType") val bizType:Int,
    @SerializedName("contentType")val contentType:String,
    @SerializedName("filesize")val filesize:Long,
    @SerializedName("width")val width:Int,
    @SerializedName("height")val height:Int,
    @SerializedName("isGiphy") val isGiphy:Boolean = false) {
        companion object Factory {
            /**
             * Always sets bizType to 0, e.g. create("image/png", 2048, 100, 50, false) gives
             * BizReqBody(0, "image/png", 2048, 100, 50, false).
             */
            fun create(mime: String, filesize: Long, width: Int, height: Int,isGiphy:Boolean): BizReqBody {
                return BizReqBody(0, mime, filesize, width, height,isGiphy)
            }
        }
}
