/*
 * Describes how a capture gets its target Uri, which may be null, and whether it needs storage
 * permission. Strategies are Parcelable.
 */
package pdb.app.camera

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import java.util.UUID

interface CaptureStrategy : Parcelable {
    fun requiresStoragePermission(context: Context): Boolean

    suspend fun obtainUri(context: Context): Uri?

    object CaptureFileNames {
        @JvmStatic
        fun createFileName(strategy: CaptureStrategy): String {
            val uuid = UUID.randomUUID().toString()
            // Keeps the first eight characters of the UUID, which come before its first dash.
            val randomNumber = uuid.substring(0, 8)
            return "$randomNumber.jpg"
        }
    }
}
