/*
 * Creates an empty file in the app's external pictures directory and exposes it as a FileProvider
 * content URI, remembering which file each URI points to. obtainUri does the file work on the IO
 * dispatcher and returns null if the generated name already exists or anything throws. Only the
 * authority survives parceling, so a restored instance starts with an empty URI-to-file map.
 */
package pdb.app.camera

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class FileProviderCaptureStrategy(private val authority: String) : CaptureStrategy {

    /**
     * Filled only by obtainUri on this instance, and never written to the parcel, so it is lost
     * when the strategy is recreated from a Parcel.
     */
    private val fileByUri = mutableMapOf<Uri, File>()

    override suspend fun obtainUri(context: Context): Uri? = withContext(Dispatchers.IO) {
        try {
            val pictureFile = createPictureFile(context)
            pictureFile?.let {
                // The authority must name a FileProvider whose paths cover this directory;
                // otherwise getUriForFile throws and the catch turns that into null.
                val uri = FileProvider.getUriForFile(context, this@FileProviderCaptureStrategy.authority, it)
                fileByUri[uri] = it
                uri
            }
        } catch (throwable: Throwable) {
            // Any failure, including a missing external directory or an I/O error, is logged and
            // reported as a null URI.
            throwable.printStackTrace()
            null
        }
    }

    // Returns null when a file with the generated name already exists.
    private fun createPictureFile(context: Context): File? {
        val file = File(
            context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), CaptureStrategy.CaptureFileNames.createFileName(this)
        )
        val fileCreated = file.createNewFile()
        return if (fileCreated) file else null
    }


    override fun describeContents(): Int = 0

    override fun requiresStoragePermission(context: Context): Boolean {
        return false
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The only field written, and createFromParcel reads it back with !!, so a null authority
        // can't round-trip.
        out.writeString(authority)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileProviderCaptureStrategy> =
            object : Parcelable.Creator<FileProviderCaptureStrategy> {
                override fun createFromParcel(source: Parcel): FileProviderCaptureStrategy {
                    return FileProviderCaptureStrategy(source.readString()!!)
                }

                override fun newArray(size: Int): Array<FileProviderCaptureStrategy?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
