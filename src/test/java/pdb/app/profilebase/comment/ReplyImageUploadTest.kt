/*
 * Checks that ReplyPostResourceViewModel uploads an image registered under an id and writes the
 * server's answered URL back onto that image. A small PNG is written to the cache directory,
 * registered as img and uploaded through checkImagesUpload. Its bytes are then looked up in the
 * stub's uploads under the returned URL.
 */
package pdb.app.profilebase.comment

import android.net.Uri
import android.util.Base64
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.profilebase.post.ReplyPostResourceViewModel
import pdb.app.user.SignedInTest
import unnamed.PostImage
import unnamed.UploadOptions

/** A picture picked in the comment sheet goes through the reply upload model to the stub server. */
@RunWith(RobolectricTestRunner::class)
class ReplyImageUploadTest : SignedInTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aPickedImageIsUploadedAndAnswersItsUrl() = runBlocking {
        val png = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==",
            Base64.DEFAULT,
        )
        // The file gets the PNG bytes, so the upload reads real content through the file URI.
        val picked = File(context.cacheDir, "picked.png").apply { writeBytes(png) }
        val model = ReplyPostResourceViewModel()
        model.images["img"] = PostImage("img", Uri.fromFile(picked), target = UploadOptions())

        // runBlocking's scope is passed as this, so the upload runs inside the test's blocking
        // scope.
        val uploaded = model.checkImagesUpload(this, context, listOf("img"))

        val url = uploaded.single().url!!
        assertArrayEquals(png, session.server.store.uploads.getValue(url).bytes)
        // The model's own record for img now carries the same URL the upload answered.
        assertEquals(url, model.getImagesByIds(listOf("img")).single().url)
    }
}
