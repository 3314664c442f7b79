/*
 * Adds or replaces an IRL story image in the view model's storyList and shows it locally as
 * LOADING while it uploads. Invoking it copies the Uri to an upload cache file and updates the
 * list entry. It then uploads that copy in the background while building an IRLStorySize preview
 * from the source and a thumbnail overlay, and saves the story with both results. On success the
 * entry becomes the server story. On any failure the entry is kept and marked ERROR.
 */
package pdb.app.user

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessToast
import pdb.app.repo.irl.MultiSizeImage
import pdb.app.repo.irl.Story
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import androidx.lifecycle.viewModelScope
import unnamed.AppContext
import unnamed.AvatarUploader
import unnamed.ErrorHandler
import unnamed.IRLStorySize
import unnamed.LoadState
import unnamed.Logger
import unnamed.UploadType
import unnamed.UriCopier
import unnamed.throwIfError

internal class InsertOrUpdateStory(
    val uri: Uri,
    val model: HomeUserProfileViewModel,
    val storyId: String?,
    val tempId: String
) {
    suspend operator fun invoke() {
        val size = IRLStorySize.current
        val context = AppContext.get()
        try {
            var originFile: File? = with(Cache) { Cache.Type.UPLOAD.fileFor("origin_${System.currentTimeMillis()}") }
            UriCopier.copyAsOrigin(context, uri, originFile!!)

            // Becomes true only when a non-temporary story is being replaced; it is passed on to
            // saveStoryRequest.
            var force = false
            // 根据storyId去更新，如果没有则根据tempId 添加
            val tempStoryIndex = model.storyList.indexOfFirst { it.id == tempId }
            // No entry for tempId yet: either the storyId entry is replaced or a placeholder is
            // appended under tempId.
            if (tempStoryIndex < 0) {
                // 如果有要更新的story替换它
                val index = storyId?.let { sid ->
                    model.storyList.indexOfFirst { it.id == sid }
                } ?: -1
                if (index >= 0) {
                    val old = model.storyList[index]
                    force = !old.isTemp()
                    // The replaced entry keeps its original id, so it is later found by storyId,
                    // not by tempId.
                    model.storyList[index] = old.copy(
                        url = Uri.fromFile(originFile!!),
                        state = LoadState.LOADING
                    )
                } else {
                    model.storyList.add(
                        Story(
                            tempId,
                            "image'",
                            MultiSizeImage.createEmpty(),
                            MultiSizeImage.createEmpty(),
                            null,
                            LoadState.LOADING,
                            Uri.fromFile(originFile!!)
                        )
                    )
                }
            } else {
                // An entry for tempId already exists, so only its state goes back to LOADING and
                // its url is left as it was.
                model.storyList[tempStoryIndex] = model.storyList[tempStoryIndex].copy(state = LoadState.LOADING)
            }
            model.updateUState(ShareLinkSetState(model))

            // The origin upload runs alongside the bitmap work and is awaited only when
            // saveStoryRequest's arguments are built. originFile is non-null after the earlier !!,
            // so job is as well.
            val job = originFile?.let {
                model.viewModelScope.async(Dispatchers.IO) {
                    AvatarUploader(UploadType.IRLOrigin).start(
                        Uri.fromFile(it),
                        ImageHeaderParser.ImageType.JPEG
                    )
                }
            }

            val theHighRes = withContext(Dispatchers.IO) {
                loadStorySourceBitmap(context, uri, size)
            }
            val output = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            // Takes only the top-left size.width x size.height region of the loaded bitmap and
            // draws it 1:1.
            val src = Rect(0, 0, size.width, size.height)
            canvas.drawBitmap(theHighRes, src, RectF(0f, 0f, size.width.toFloat(), size.height.toFloat()), null)
            val mark = withContext(Dispatchers.IO) {
                loadStoryThumbnail(context, uri, size)
            }
            // The thumbnail is scaled to cover the whole output, on top of the high-res image.
            canvas.drawBitmap(mark, null, RectF(0f, 0f, size.width.toFloat(), size.height.toFloat()), null)
            val temp = with(Cache) { Cache.Type.UPLOAD.fileFor("${System.currentTimeMillis()}.jpeg") }
            val esString = withContext(Dispatchers.IO) {
                savePreviewAndUpload(output, temp, model)
            }

            val story = withContext(Dispatchers.IO) {
                saveStoryRequest(
                    storyId,
                    Ref.BooleanRef().apply { element = force },
                    model,
                    Ref.ObjectRef<String>().apply { element = job!!.await() },
                    esString,
                    tempId
                )
            }.also { it.error.throwIfError(false) }.data // 要是异常，会在下面catch

            // The tempId placeholder is dropped first. An entry that was replaced kept storyId, so
            // it is overwritten here with the update toast; otherwise the story is appended with
            // the upload toast.
            model.storyList.removeIf { it.id == tempId }
            val idx = model.storyList.indexOfFirst { it.id == storyId }
            if (idx >= 0) {
                model.storyList[idx] = story
                AppToast.showSuccessToast(pdb.app.wording.R.string.irl_update_story_success_toast)
            } else {
                model.storyList.add(story)
                AppToast.showSuccessToast(pdb.app.wording.R.string.irl_upload_story_success_toast)
            }

            model.updateUState(ShareLinkClearState(model))
        } catch (e: Throwable) {
            Logger.error(model.TAG, e)
            ErrorHandler.handle(e)
            // Looks up tempId first, then storyId, matching how the entry was inserted, so the
            // item stays visible in ERROR state.
            var tempStoryIndex = model.storyList.indexOfFirst { it.id == tempId }
            if (tempStoryIndex < 0) {
                tempStoryIndex = storyId?.let { id ->
                    model.storyList.indexOfFirst { it.id == id }
                } ?: -1
            }
            if (tempStoryIndex >= 0) {
                // do not remove it
                model.storyList[tempStoryIndex] = model.storyList[tempStoryIndex].copy(state = LoadState.ERROR)
            }
            model.updateUState(ShareUrlStateUpdate(model))
        }
    }
}
