package pdb.app.network.aws

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as ma4

/**
 * filesize is a Long, so sizes over Int.MAX_VALUE do not overflow.
 */
@Keep
data class BizReqBody(
    @ma4("bizType") val bizType:Int,
    @ma4("contentType")val contentType:String,
    @ma4("filesize")val filesize:Long,
    @ma4("width")val width:Int,
    @ma4("height")val height:Int,
    @ma4("isGiphy") val isGiphy:Boolean = false) {
        companion object Factory {
            fun create(mime: String, filesize: Long, width: Int, height: Int,isGiphy:Boolean): BizReqBody {
                // The factory always sends bizType 0 and needs isGiphy passed explicitly.
                return BizReqBody(0, mime, filesize, width, height,isGiphy)
            }
        }
}
