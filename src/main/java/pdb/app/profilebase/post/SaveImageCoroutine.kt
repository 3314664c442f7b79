/*
 * Saves an image file to the device album under a timestamped name, taking the extension from the
 * file's own header bytes.
 */
package pdb.app.profilebase.post

import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.wording.R
import unnamed.AlbumSaver
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import unnamed.toFileSuffix

class SaveImageCoroutine(
    private val file: File,
    private val fragment: PostCommentDetailFragment,
) {
    suspend operator fun invoke() {
        val type = FileInputStream(file).use { is_ ->
            DefaultImageHeaderParser().getType(is_)
        }
        val ext = type.toFileSuffix()
        // An unrecognized image type maps to an empty suffix, so the user gets an error toast and
        // nothing is saved.
        if (ext.isEmpty()) {
            AppToast.showErrorTextToast(fragment.getString(R.string.image_save_to_album_error))
            return
        }
        // The name is PDB_, then the current time down to milliseconds, then the suffix; a fixed
        // English locale keeps the format independent of device settings.
        val fileName = "PDB_${
            SimpleDateFormat(
                "yyyyMMdd_HH_mm_ss_SSS", Locale.ENGLISH
            ).format(Date())
        }${ext}"
        val context = fragment.requireContext()
        AlbumSaver.save(file, context, fileName, "PDB")
    }
}
