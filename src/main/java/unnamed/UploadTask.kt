/*
 * Uploads a user image as avatar or background, then reports the outcome to a weakly held settings
 * view model. onStart fetches an upload form, sends the file to the signed storage endpoint, posts
 * the form metadata to the upload endpoint, saves the returned URL as avatar or background and
 * preloads it with Glide. Each failed step throws a RuntimeException, so later steps never run.
 * onSuccess and onError push a CropResult to the view model, and onError also restores the
 * previous image in the user context.
 */
package unnamed

import android.net.Uri
import androidx.core.net.toFile
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.Request
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.common.UserContext
import pdb.app.common.track.Track
import pdb.app.network.Result
import pdb.app.network.aws.UploadSignedReqBody
import pdb.app.network.bean.Image
import pdb.app.repo.user.UserInfo
import pdb.app.user.setting.CropResult
import pdb.app.user.setting.UserProfileSettingViewModel
import pdb.app.wording.R.string

class UploadTask(
    val userContext: UserContext,
    val userInfo: UserInfo,
    val uri: Uri,
    val body: UploadSignedReqBody,
    override val id: String = "user/" + userInfo.id + "/upload/image/" + body.bizType,
    override val isForced: Boolean = false,
    override val isRetryable: Boolean = true,
    val previousUrl: String? = userInfo.coverUrl(),
    val viewModelRef: WeakReference<UserProfileSettingViewModel>? = null
) : UploadTaskBase {

    override suspend fun onStart(restart: Boolean) {
        val uploadApi = LanguageConstants.retrofit.create(UploadApi::class.java)
        val reqUploadForm = if (body.isAvatar()) {
            uploadApi.getAvatarUploadForm(userInfo.id(), body)
        } else {
            uploadApi.getImageUploadForm(userInfo.id(), body)
        }
        // Stops before the file is read if the form request reported an error.
        if (reqUploadForm.error.isError()) {
            throw RuntimeException(reqUploadForm.error?.message)
        }
        val file = uri.toFile()
        val contentType = body.contentType
        val s3Params = reqUploadForm.data!!.s3Endpoint
        // When the storage upload fails, the file size is logged in whole KB (1500 bytes logs 1)
        // on the IO dispatcher, because reading the file length is disk work, and then the task
        // throws.
        if (!Uploader.upload(file, contentType, s3Params)) {
            withContext(Dispatchers.IO) {
                Logger.i("Uploader", "upload file size = " + uri.toFile().length() / 1024 + " KB")
            }
            throw RuntimeException("Upload Error")
        }
        val uploadEndpoint = reqUploadForm.data!!.uploadEndpoint
        // Sends the upload metadata to the upload endpoint and parses its reply
        val result: Result<UploadedImage> = withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(uploadEndpoint.url)
                .post(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("metadata", uploadEndpoint.formData.toJson()).build())
                .header("NO_AUTH", "true")
                .build()
            // This OkHttp call blocks, which is why it runs on the IO dispatcher; a missing body
            // gives null text.
            val responseBody = LanguageConstants.okHttpClient.newCall(request).execute().body
            val responseText = responseBody?.string()
            Logger.d { "postImageEndPoint Response: $responseText" }
            // The TypeToken types data as UploadedImage, which supplies the URL used below.
            GsonProvider.get().fromJson(responseText, ResultDataTypeToken().type)
        }
        // Errors here are reported and end the task before result.data is read.
        if (result.error.isError(false)) {
            result.error.report()
            throw RuntimeException(result.error?.message)
        }
        // Saves the stored URL as avatar or background depending on body.isAvatar().
        val updateResponse = if (body.isAvatar()) {
            uploadApi.updateAvatar(userInfo.id(), UploadedImage(result.data!!.url))
        } else {
            uploadApi.updateBackground(userInfo.id(), UploadedImage(result.data!!.url))
        }
        if (updateResponse.error.isError()) {
            updateResponse.error.report()
            throw RuntimeException(updateResponse.error?.message)
        }
        // Fetches the new image URL into Glide's cache as a file.
        Glide.with(AppContext.get()).asFile().load(updateResponse.data!!.url()).preload()
    }

    override fun onSuccess() {
        if (body.isAvatar()) {
            val viewModel = viewModelRef?.get()
            // The first CropResult argument is 1 for avatar and 2 for background; if the reference
            // was cleared, nothing is updated.
            viewModel?.cropState?.value = CropResult(1, uri, true)
            Track.logSettingAvatar()
        } else if (body.isBackground()) {
            Track.logSettingBgImage()
            val viewModel = viewModelRef?.get()
            viewModel?.cropState?.value = CropResult(2, uri, true)
        }
    }

    override fun onError(t: Throwable) {
        Logger.e("UploadCover", t)
        val viewModel = viewModelRef?.get()
        // Any upload that is not a background reports code 1; only this call passes a fourth true
        // argument.
        viewModel?.cropState?.value = CropResult(if (body.isBackground()) 2 else 1, uri, true, true)
        // Restores the previous image in the cached user info
        if (body.isAvatar()) {
            userContext.setUserInfo(userInfo.copy(avatar = Image(previousUrl ?: "")))
        } else if (body.isBackground()) {
            userContext.setUserInfo(userInfo.copy(backgroundCover = Image(previousUrl ?: "")))
        }
        val showIfEnabled = AppToast.builder().icon(R.drawable.ic_error)
        // Only Uploader.TooLargeException gets the size-limit message; every other failure shows
        // the common error text.
        if (t is Uploader.TooLargeException) {
            showIfEnabled.setTextRes(string.upload_image_exceeds_max_size)
        } else {
            showIfEnabled.setTextRes(string.common_error_state)
        }
        showIfEnabled.showIfEnabled()
    }
}
