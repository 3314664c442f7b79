/*
 * Request body naming an upload kind and its image MIME type, sent under the JSON keys bizType and
 * contentType; the companion offers six prebuilt pairs covering both kinds with JPEG, WebP and
 * GIF.
 */
package pdb.app.network.aws

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UploadSignedReqBody(
  @SerializedName("bizType") val bizType: Int,
  @SerializedName("contentType") val contentType: String
) {
  // bizType 1 is an avatar upload, 2 a background upload
  fun isAvatar(): Boolean = bizType == 1
  fun isBackground(): Boolean = bizType == 2

  companion object {
    /**
     * Each getter returns one shared instance rather than building a new one; all fields are vals,
     * so sharing them is harmless.
     */
    val avatar: UploadSignedReqBody get() = AVATAR
    val avatarWebp: UploadSignedReqBody get() = AVATAR_WEBP
    val avatarGif: UploadSignedReqBody get() = AVATAR_GIF
    val background: UploadSignedReqBody get() = BACKGROUND
    val backgroundWebp: UploadSignedReqBody get() = BACKGROUND_WEBP
    val backgroundGif: UploadSignedReqBody get() = BACKGROUND_GIF
    
    private val AVATAR = UploadSignedReqBody(1, "image/jpeg")
    private val AVATAR_WEBP = UploadSignedReqBody(1, "image/webp")
    private val AVATAR_GIF = UploadSignedReqBody(1, "image/gif")
    private val BACKGROUND = UploadSignedReqBody(2, "image/jpeg")
    private val BACKGROUND_WEBP = UploadSignedReqBody(2, "image/webp")
    private val BACKGROUND_GIF = UploadSignedReqBody(2, "image/gif")
  }
}
