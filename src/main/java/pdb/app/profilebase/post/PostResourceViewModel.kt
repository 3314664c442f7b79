/*
 * Holds the pictures and audio clip a user attaches to a post and uploads them before the post is
 * sent. Each image, keyed by a caller-chosen id, is uploaded in its own job: it is copied or
 * compressed into the cache, checked for a supported format, signed, then sent, with every step
 * written back into the images map. The progresses map and progressLiveData report each upload's
 * state. checkImagesUpload and checkUploadAudio are awaited at send time and either reuse finished
 * results or finish the work inline.
 */
package pdb.app.profilebase.post

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.collection.ArrayMap
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.launch
import com.bumptech.glide.load.ImageHeaderParser
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.common.UserViewModel
import pdb.app.network.aws.AudioS3Data
import pdb.app.network.aws.AudioSignBody
import pdb.app.network.bean.Error
import pdb.app.repo.audios.AudioInfo
import pdb.app.repo.post.CanMakePostData
import pdb.app.wording.R
import unnamed.AdLogger
import unnamed.ApiClient
import unnamed.AudioApi
import androidx.exifinterface.media.ExifInterface
import kotlin.jvm.internal.Ref
import unnamed.AudioCheckException
import unnamed.ErrorUtils
import unnamed.ImageFileUtils
import unnamed.generateId
import unnamed.isValidUri
import unnamed.showError
import unnamed.toUploadType
import unnamed.NoUploadTarget
import unnamed.PostApi
import unnamed.PostImage
import unnamed.SourceTarget
import unnamed.Uploader.TooLargeException
import unnamed.UploadSign
import unnamed.SignedUploader

abstract class PostResourceViewModel<T : UploadSign> : UserViewModel() {


    /**
     * Keyed by audio id; setAudioInfo clears it first, so after that call it holds a single entry.
     */
    val audios = ArrayMap<String, AudioInfo>()

    /**
     * One launched job per image id; checkImagesUpload and retryUpload look here to avoid starting
     * a second upload of the same image.
     */
    private val uploadJobs = ArrayMap<String, Job>()

    /**
     * Fraction done per image id: 1.0 means finished or already hosted, -1.0 means the upload
     * failed.
     */
    private val progresses = ArrayMap<String, Double>()

    /**
     * Receives the progresses map itself rather than a copy, each time updateProgress runs.
     */
    val progressLiveData = MutableLiveData<Map<String, Double>>()

    val postApi: PostApi by lazy {
        ApiClient.retrofit().create(PostApi::class.java)
    }

    private val canMakePostState = MutableStateFlow<CanMakePostData?>(null)
    val canMakePost: StateFlow<CanMakePostData?> = canMakePostState

    /**
     * Asks the server whether a post may be made on the board; on an error the state keeps its
     * previous value and no toast is shown.
     */
    fun loadPlaceholder(boardId: String) {
        launch {
            val result = postApi.checkCanMakePost(boardId)
            if (!ErrorUtils.checkError(result.error, showToast = false)) {
                canMakePostState.value = result.data
            }
        }
    }

    fun setAudioInfo(id: String, uri: Uri, title: String?, duration: Float) {
        audios.clear()
        audios[id] = AudioInfo(uri, duration, title)
    }

    // File I/O
    var tempFiles = ArrayList<File>()

    /**
     * Keyed by the caller's id, not by the generated id stored inside each PostImage; entries are
     * replaced through updateImage as an upload advances.
     */
    val images = androidx.collection.ArrayMap<String, PostImage>()
    /**
     * Keeps the order of imagesIds and silently skips ids that have no image.
     */
    fun getImagesByIds(imagesIds: List<String>): List<PostImage> {
        val imagesList = ArrayList<PostImage>()
        imagesIds.forEach {
            val imageSign = images[it]
            if (imageSign != null) {
                imagesList.add(imageSign)
            }
        }
        return imagesList
    }

    fun onAddImage(
        context: Context,
        id: String,
        uri: Uri,
        sourceTarget: SourceTarget,
        title: String? = null
    ) {
        val imageItem = PostImage(
            generateId(),
            uri,
            null,
            null,
            sourceTarget,
            url = title
        )
        // A non-empty title is stored as the url, which marks the image as already hosted, so only
        // progress is set and no upload starts.
        images[id] = imageItem
        if (title.isNullOrEmpty()) {
            upload(context, id, imageItem)
        } else {
            updateProgress(id, 1.0)
        }
    }


    fun upload(context: Context, id: String, image: PostImage) {
        // The handler below reacts only to real failures: cancellation is ignored, too-large
        // images are remembered for exceedsSizeLimit, and an AudioCheckException with consumed set
        // skips the error toast.
        uploadJobs[id] = launch {
            checkUploadImage(context, id, image)
        }.also {
            it?.invokeOnCompletion call@{ e ->
                // job complete/cancel/exception
                if (e != null && !ErrorUtils.isCancellation(e)) {
                    updateProgress(id, -1.0)
                    if (e is TooLargeException) tooLargeImages.add(id)
                    if (e is AudioCheckException && e.consumed) {
                        return@call
                    }
                    ErrorUtils.showError(e, R.string.image_uploading_error)
                }

            }
        }
    }

    suspend fun checkImagesUpload(
        scope: CoroutineScope,
        context: Context,
        imagesIds: List<String>
    ): List<PostImage> {
        // Only images still without a url need work; ids missing from the map are dropped here and
        // in the result.
        val imageKeyList = imagesIds
            .filter { images[it] != null && images[it]!!.url.isNullOrEmpty() }
            .map {
                it to images[it]!!
            }
        // Example: ids [a, b, c] where a has a url and b is unknown leaves only c to await, and
        // the result is [a, c].
        if (imageKeyList.isEmpty()) {
            return imagesIds.mapNotNull { images[it] }
        }

        val imageJobs = imageKeyList.map { (id, image) ->
            scope.async {
                try {
                    // wait for a running upload instead of starting a new one
                    val uploadJob = uploadJobs[id]
                    if (uploadJob != null && !uploadJob.isCancelled) {
                        uploadJob.join()
                        // join returns quietly when the upload fails meanwhile: redo it inline too.
                        if (uploadJob.isCancelled) checkUploadImage(context, id, image)
                    } else {
                        checkUploadImage(context, id, image)
                    }
                } catch (e: Throwable) {
                    // Marking -1.0 before rethrowing lets await below fail the whole call with the
                    // first error it meets.
                    updateProgress(id, -1.0)
                    throw e
                }
            }
        }

        imageJobs.forEach {
            it.await()
        }

        return imagesIds.mapNotNull { images[it] }
    }

    /**
     * Uploads each file-scheme clip that has no metadata yet and returns every clip that has
     * metadata, or null when there is none.
     */
    suspend fun checkUploadAudio(): List<AudioInfo>? {
        val contentType = "audio/aac"
        // Map.filter builds a new map, so replacing or removing entries of audios inside the loop
        // does not disturb the iteration.
        audios.filter {
            val audio = it.value
            audio.metadata.isNullOrEmpty()
                    && audio.uri.scheme == ContentResolver.SCHEME_FILE
        }.forEach {
            val id = it.key
            val uploadUri = it.value.uri
            val file = uploadUri.toFile()
            val duration = withContext(Dispatchers.IO) {
                audioDurationCoroutine(file)
            }
            // The clip may have been cleared while the duration was read; skip it rather than
            // re-adding it.
            if (audios[id] == null) {
                return@forEach
            }
            audios[id]?.let { audioInfo ->
                audios[id] = audioInfo.copy(audioInfo.uri, duration, audioInfo.metadata)
            }

            val client = ApiClient.retrofit().create(AudioApi::class.java)
            // The duration is truncated for signing, so 12.7 is sent as 12.
            val sign = client.signAudio(
                AudioSignBody(contentType, duration.toInt())
            )
            // Checked again because the signing call suspends and the clip may be cleared
            // meanwhile.
            if (audios[id] == null) {
                return@forEach
            }

            ErrorUtils.handleError(sign.error, false)

            val uploaded = withContext(Dispatchers.IO) {
                uploadAudioCoroutine(
                    body = file,
                    contentType = contentType,
                    awsFormData = sign
                )
            }
            // The server's metadata is what later makes this clip count as uploaded, both in the
            // filter above and in the returned list.
            audios[id]?.let { audioInfo ->
                audios[id] = audioInfo.copy(audioInfo.uri, audioInfo.duration, (uploaded.data as AudioS3Data).metadata)
            }
        }
        return audios.entries
            .filter { !it.value.metadata.isNullOrEmpty() }
            .map { it.value }
            .ifEmpty { null }
    }


    /**
     * The image parameter is a snapshot from when the job started; progress is written through
     * updateImage so that later readers see it in the images map.
     */
    private suspend fun checkUploadImage(context: Context, imageId: String, image: PostImage) {
        // Already uploaded
        if (!image.url.isNullOrEmpty()) {
            return
        }
        var uploadUri: Uri? = image.uploadUri
        val startElapsed = SystemClock.uptimeMillis()
        var detectedType: ImageHeaderParser.ImageType? = null

        // Copy image data to local cache if necessary
        if (uploadUri == null && isValidUri(image.fileUri)) {
            withContext(Dispatchers.IO) {
                val copiedUri = Ref.ObjectRef<Uri?>()
                val copiedType = Ref.ObjectRef<ImageHeaderParser.ImageType?>()
                checkUploadImageCoroutine(context, image, copiedUri, this@PostResourceViewModel, imageId, copiedType)
                uploadUri = copiedUri.element
                detectedType = copiedType.element
            }
        }

        // Check image format
        val type = detectedType
            ?: image.imageType
            ?: ImageFileUtils.detectType(image.fileUri, context, image.fileUri)
        // Unknown and unsupported types only show a toast and return, so the job ends without an
        // exception and progress is not set to -1.0.
        if (type == null || type == ImageHeaderParser.ImageType.UNKNOWN) {
            AppToast.showErrorTextToast(context.getString(R.string.image_unknown_type))
            return
        }
        if (type == ImageHeaderParser.ImageType.RAW
            || type == ImageHeaderParser.ImageType.AVIF
        ) {
            AppToast.showErrorTextToast(context.getString(R.string.image_unsupported_type))
            return
        }
        updateImage(imageId) { it.copy(imageType = type) }

        // Copy and compress image if necessary
        // Update image state
        if (uploadUri == null) {
            // Still no upload uri: compress into a per-id cache file, which is added to tempFiles
            // so onCleared can delete it.
            val cacheFile: File = withContext(Dispatchers.IO) {
                // 1. copy
                copyFileToUploadCache(context, imageId)
            }
            val outputStream = FileOutputStream(cacheFile)
            val exifOrientation = Ref.ObjectRef<String?>()
            val size = try {
                // 2. compress
                val originalSize = withContext(Dispatchers.IO) {
                    // A null original size means the picture could not be encoded; the exception
                    // is thrown so the upload job reports it.
                    imageCompressCoroutine(
                        type, context, image, exifOrientation, outputStream,
                        Ref.ObjectRef(), Ref.ObjectRef(), cacheFile
                    )
                } ?: throw AudioCheckException(context.getString(R.string.image_unsupported_type))
                withContext(Dispatchers.IO) {
                    outputStream.flush()
                }
                tempFiles.add(cacheFile)
                originalSize
            } catch (e: Throwable) {
                AdLogger.error(TAG, e)
                throw e
            } finally {
                // Closed in finally so a failed compression does not leave the file handle open.
                outputStream.close()
            }
            AdLogger.debug("Upload", "copied file size = ${cacheFile.length()} -> $size")
            // Orientation is written only when the copy came out smaller than the original, for
            // example 900000 bytes against 4000000.
            if (cacheFile.length() < size) {
                withContext(Dispatchers.IO) {
                    copyOrientation(cacheFile, exifOrientation.element)
                }
            }
            uploadUri = cacheFile.toUri()
            updateImage(imageId) { it.copy(uploadUri = uploadUri) }
        }

        // Images with this target are only prepared locally and marked finished without signing or
        // sending.
        if (image.target == NoUploadTarget) {
            updateImage(imageId) { it.copy(finished = true) }
            return
        }

        val imageUri = requireNotNull(uploadUri) { "Null upload uri" }
        val fileType = type.toUploadType()

        // Sign Image data
        val signData = image.signData ?: withContext(Dispatchers.IO) {
            buildUploadSignData(
                imageUri = imageUri,
                image = image,
                resourceType = fileType
            )
        }

        // Update sign data state
        updateImage(imageId) { it.copy(signData = signData) }

        try {
            // Upload image
            val progressListener: (Double) -> Unit = { updateProgress(imageId, it) }
            val url = withContext(Dispatchers.IO) {
                uploadMediaFile(
                    uri = Ref.ObjectRef<Uri?>().apply { element = imageUri },
                    fileType = fileType,
                    sign = signData,
                    listener = progressListener
                )
            }
            updateImage(imageId) { it.copy(url = url) }
            progressListener(1.0)
        } catch (e: Throwable) {
            AdLogger.error(TAG, e)
            // Shows the upload error and rethrows so that upload's completion handler and
            // checkImagesUpload see the failure too.
            val error = Error("E50011", context.getString(R.string.image_uploading_error))
            error.showError()
            throw e
        } finally {
            // Runs on both success and failure: the elapsed time and whether a url was stored are
            // sent to analytics, and the image is marked finished either way.
            val elapsed = SystemClock.uptimeMillis() - startElapsed
            AdLogger.info("Post", "PostImageUpload cost $elapsed")

            val log = Firebase.analytics

            val bundle = Bundle()
            bundle.putLong("cost", elapsed)
            bundle.putBoolean(
                "isSuccess",
                !images[imageId]?.url.isNullOrEmpty()
            )
            log.logEvent("PostImageUpload", bundle)
            updateImage(imageId) { it.copy(finished = true) }
        }
    }

    fun clearAudio(id: String) {
        audios.clear()
    }

    fun removeImage(id: String) {
        images.remove(id)
    }

    /** Ids of images the server refused as too large; retrying them can't help. */
    private val tooLargeImages = HashSet<String>()

    /**
     * True only after an upload job for this id failed with TooLargeException.
     */
    fun exceedsSizeLimit(id: String): Boolean = id in tooLargeImages

    /**
     * Does nothing for an unknown id or while a job exists and is not cancelled; a failed job
     * counts as cancelled, so a failed upload can be started again.
     */
    fun retryUpload(id: String, sourceTarget: SourceTarget, context: Context) {
        val image = images[id] ?: return
        val imageJob: Job? = uploadJobs[id]
        if (imageJob != null && !imageJob.isCancelled) {
            // doing upload
            return
        }
        upload(context, id, image)
    }

    abstract fun getUploader(): SignedUploader<T, String>


    override fun onCleared() {
        // A file that can't be deleted must not stop the view model from being cleared, so
        // failures are swallowed.
        runCatching {
            tempFiles.forEach { it.delete() }
            tempFiles.clear()
        }
        super.onCleared()
    }

    internal fun updateProgress(id: String, percent: Double) {
        // The map write and the live data update happen inside launch, not on the caller's thread,
        // so upload threads can report progress.
        launch {
            this@PostResourceViewModel.progresses[id] = percent
            progressLiveData.value = progresses
        }
    }

    /** The file in the app's cache that the compressed copy of an image is written to. */
    private fun copyFileToUploadCache(context: Context, imageId: String): File =
        File(context.cacheDir, "post_upload").apply { mkdirs() }.let { File(it, imageId) }

    /** Writes the picked picture's orientation back onto its copy, which re-encoding dropped. */
    private fun copyOrientation(file: File, orientation: String?) {
        if (orientation == null) return
        ExifInterface(file).apply { setAttribute(ExifInterface.TAG_ORIENTATION, orientation) }.saveAttributes()
    }

    /**
     * If the image was removed meanwhile, the update is dropped, so an upload that finishes late
     * does not bring a removed image back.
     */
    internal fun updateImage(imageId: String, update: (PostImage) -> PostImage) {
        val img = images[imageId] ?: return
        images[imageId] = update(img)
    }
}
