/*
 * Drives PostImageUploader against the stub server from SignedInTest. Each test asks for a sign
 * for a 4096-byte JPEG and then uploads it with that sign. The first test checks the stored bytes
 * and that progress ends at 1.0. The second test lowers the server's limit and expects a
 * TooLargeException with nothing stored.
 */
package pdb.app.profilebase.post

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.network.aws.BizReqBody
import pdb.app.user.SignedInTest
import unnamed.PostImageUploader
import unnamed.UploadType
import unnamed.Uploader

/** A post image through the app's uploader: signed, posted with the form, answered by its metadata. */
@RunWith(RobolectricTestRunner::class)
class PostImageUploadTest : SignedInTest() {

    private val file by lazy {
        // Byte i holds i cast to Byte, so the content wraps every 256 values, and the length given
        // to getSign is 4096.
        File(RuntimeEnvironment.getApplication().cacheDir, "post.jpg").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
    }

    @Test
    fun uploadsAPostImageAndAnswersItsMetadata() = runBlocking {
        val uploader = PostImageUploader(UploadType.PostImage)
        val sign = uploader.getSign(null, BizReqBody(0, "image/jpeg", file.length(), 10, 10))
        val progress = mutableListOf<Double>()

        val metadata = uploader.uploadFile(file, "image/jpeg", sign) { progress += it }

        // The returned metadata is the key into the stub's uploads map, and getValue throws if
        // nothing was stored under it.
        assertArrayEquals(file.readBytes(), session.server.store.uploads.getValue(metadata).bytes)
        assertEquals(1.0, progress.last(), 0.0)
    }

    @Test
    fun aFileOverTheLimitIsRefusedAsTooLarge() = runBlocking {
        // 1024 is below the file's 4096 bytes, so the upload must be refused.
        session.server.maxUploadBytes = 1024
        val uploader = PostImageUploader(UploadType.PostReplyImage)
        val sign = uploader.getSign(null, BizReqBody(0, "image/jpeg", file.length(), 10, 10))

        val error = runCatching { uploader.uploadFile(file, "image/jpeg", sign) {} }.exceptionOrNull()

        assertTrue(error is Uploader.TooLargeException)
        assertTrue(session.server.store.uploads.isEmpty())
    }
}
