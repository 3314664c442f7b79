/*
 * Lets a caller pick one or up to maxImages images and returns their Uris, or null when the result
 * is not RESULT_OK. The system photo picker is used when available; otherwise a single-choice
 * GET_CONTENT chooser is used. createIntent and parseResult each query
 * PhotoPickerSupport.isAvailable, so the result is parsed according to the launch path only if
 * both calls agree.
 */
package pdb.app.base.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.CallSuper
import androidx.annotation.IntRange
import unnamed.PhotoPickerSupport
import unnamed.mapTo

class PickImages(
    @IntRange(1, 9) private val maxImages: Int = 1,
) : ActivityResultContract<Unit, List<Uri>?>() {
    @CallSuper
    override fun createIntent(context: Context, input: Unit): Intent =
        if (PhotoPickerSupport.isAvailable()) {
            Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                // The limit extra is added only for multi-selection. With maxImages of 1 the
                // picker runs in single mode, and its result is read from data below.
                if (maxImages > 1) {
                    putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxImages)
                }
                type = "image/*"
            }
        } else {
            Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*")
        }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri>? {
        val input = if (resultCode == Activity.RESULT_OK) intent else null
        return if (PhotoPickerSupport.isAvailable()) {
            input?.mapTo {
                val result = mutableListOf<Uri>()
                // Single mode reads intent.data and multi mode reads each clipData item. If the
                // expected field is absent, the result is an empty list rather than null.
                if (maxImages == 1) {
                    data?.let(result::add)
                } else {
                    clipData?.let { clipData ->
                        for (i in 0 until clipData.itemCount) {
                            result.add(clipData.getItemAt(i).uri)
                        }
                    }
                }
                result
            }
        } else input?.data?.mapTo(SingleUriToList)
    }

    /**
     * Wraps the one Uri from the GET_CONTENT path into a list, so both paths return the same type.
     * That path never yields more than one image.
     */
    private object SingleUriToList : (Uri) -> List<Uri> {
        override fun invoke(uri: Uri) = listOf(uri)
    }
}
