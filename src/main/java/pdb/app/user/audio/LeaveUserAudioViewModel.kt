/*
 * Records and clears the signed-in user's voice recording, and reports progress through one UI
 * state flow. An update first checks the recording, then reads its real length from the file. It
 * gets a signed upload target sized to that length and sends the file there. It then posts the
 * returned metadata to a second endpoint and saves the resulting entry on the user's profile. A
 * reset sends an empty audio list and clears the locally cached audios.
 */
package pdb.app.user.audio

import android.content.ContentResolver
import android.media.MediaMetadataRetriever
import androidx.core.net.toFile
import androidx.lifecycle.launch
import com.google.gson.reflect.TypeToken
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.Request
import pdb.app.common.UserContext
import pdb.app.common.UserViewModel
import pdb.app.network.Result
import pdb.app.network.aws.AudioS3Data
import pdb.app.network.aws.AudioSignBody
import pdb.app.repo.user.AudioBody
import unnamed.AppLogger
import unnamed.AudioApi
import unnamed.GsonProvider
import unnamed.LanguageConstants
import unnamed.RecordResult
import unnamed.SignApi
import unnamed.Uploader
import unnamed.handleError
import unnamed.reportError

class LeaveUserAudioViewModel : UserViewModel() {

    /**
     * Every field is nullable so that null can mean "not reported"; each emit builds a fresh
     * instance, which leaves only the flags of the latest event set.
     */
    data class UiState(
        val isLoading: Boolean? = null,
        val isUpdateSuccess: Boolean? = null,
        val isResetSuccess: Boolean? = null,
        val isAudioTooShort: Boolean? = null,
        val isSendToAirPlane: Boolean? = null,
        val successPrompt: String? = null,
    )


    private val mutableState = MutableStateFlow(UiState())

    /**
     * This is a read-only view of the same flow, so collectors see every value written through
     * emitUpdate.
     */
    val state = mutableState as StateFlow<UiState>

    /**
     * The lambda receives the current state, but every caller here returns a new UiState, so any
     * earlier flags are dropped rather than merged.
     */
    private fun emitUpdate(update: UiState.() -> UiState) {
        mutableState.value = mutableState.value.update()
    }


    /**
     * Any failure ends in isResetSuccess = false without reporting the error, unlike updateAudio.
     */
    fun resetAudio(sendToAirPlane: Boolean) {
        launch {
            emitUpdate { UiState(isLoading = true) }
            try {
                val apiService = LanguageConstants.apiClient.retrofit()
                    .create(AudioApi::class.java)
                val result = apiService.updateUserAudio(
                    userId = userContext.getUserId(),
                    metadata = AudioBody(emptyList()),
                    sendToPlayHt = if (sendToAirPlane) 1 else null,
                )
                handleError(result.error)

                // The local profile is cleared only after the server call has returned, so a
                // failed call leaves the cached audios in place.
                UserContext.requireContext.modifyUserInfo {
                    it.copy(audios = null)
                }

                emitUpdate {
                    UiState(
                        isResetSuccess = true,
                        isLoading = false,
                        successPrompt = result.data.prompt
                    )
                }
            } catch (error: Throwable) {
                emitUpdate { UiState(isLoading = false, isResetSuccess = false) }
            }

        }
    }


    fun updateAudio(recordResult: RecordResult, sendToAirPlane: Boolean) {
        // Only file URIs can be turned into a File below, so content URIs are ignored without any
        // state change.
        if (recordResult.uri.scheme != ContentResolver.SCHEME_FILE) {
            return
        }

        // This check uses the duration reported by the recorder and emits isAudioTooShort without
        // starting a load; the upload length is measured again from the file later.
        if (recordResult.duration < 10f) {
            emitUpdate { UiState(isAudioTooShort = true) }
            return
        }

        launch {
            emitUpdate { UiState(isLoading = true) }


            try {
                val (uploadFile, uploadMimeType) = recordResult.uri.toFile() to "audio/aac"

                val durationSeconds = withContext(Dispatchers.IO) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(uploadFile.absolutePath)
                        // If the file has no duration tag, the !! throws and the outer catch
                        // reports a failed update.
                        val durationMs =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                        // truncated to tenths of a second, then rounded up to whole seconds
                        ceil(durationMs.toLong() / 100 / 10f)
                    } finally {
                        retriever.release()
                    }
                }

                val signObj = LanguageConstants.apiClient.retrofit()
                    .create(SignApi::class.java)
                    .signAudio(
                        body = AudioSignBody(
                            contentType = uploadMimeType,
                            duration = durationSeconds.toInt()
                        )
                    )
                handleError(signObj.error, false)

                val audioMetaData = withContext(Dispatchers.IO) {
                    (Uploader.uploadWithProgress(
                        uploadFile,
                        uploadMimeType,
                        signObj.data.s3Endpoint
                    )?.let { throw it })

                    val uploadEndpoint = signObj.data.uploadEndpoint

                    val form = MultipartBody.Builder().also { formBuilder ->
                        formBuilder.setType(MultipartBody.FORM)
                        // The metadata value comes from the signed endpoint's form data, and the
                        // form carries only this field.
                        formBuilder.addFormDataPart("metadata", uploadEndpoint.formData.get("metadata").asString)
                    }.build()

                    val request = Request.Builder()
                        .url(uploadEndpoint.url)
                        .post(form)
                        .header("NO_AUTH", "true")
                        .build()

                    val bodyString =
                        LanguageConstants.apiClient.httpClient().newCall(request).execute().body
                            ?.string()

                    AppLogger.d {
                        "endPointCall Response: $bodyString"
                    }

                    val fromJson: Result<AudioS3Data> = GsonProvider.gson().fromJson(
                        bodyString,
                        object : TypeToken<Result<AudioS3Data?>?>() {}.type
                    )

                    handleError(fromJson.error, false)

                    // This metadata describes the uploaded object and becomes the single entry of
                    // the AudioBody sent next.
                    fromJson.data.metadata
                }

                val apiService = LanguageConstants.apiClient.retrofit()
                    .create(AudioApi::class.java)
                val result = apiService.updateUserAudio(
                    userId = userContext.getUserId(),
                    metadata = AudioBody(listOf(audioMetaData)),
                    sendToPlayHt = if (sendToAirPlane) 1 else null,
                )
                handleError(result.error, false)

                // The success state is emitted before the profile is updated, so observers may
                // briefly see the old audios.
                emitUpdate {
                    UiState(
                        isUpdateSuccess = true,
                        isSendToAirPlane = sendToAirPlane,
                        isLoading = false,
                        successPrompt = result.data.prompt
                    )
                }

                UserContext.requireContext.modifyUserInfo {
                    it.copy(audios = result.data.audios)
                }

                // A failure here is swallowed so that it cannot turn a finished update into a
                // failure state. The recorded file is deleted once the upload has finished.
                runCatching {
                    withContext(Dispatchers.IO) {
                        recordResult.uri.toFile().delete()
                    }
                }
            } catch (error: Throwable) {
                // Every step of the update, including the measuring, upload and posting, ends up
                // here on failure, and the user sees one generic failed state.
                reportError(error)
                emitUpdate { UiState(isUpdateSuccess = false, isLoading = false) }
            }


        }
    }

    companion object
}
