/*
 * Drives chat attachment uploads against the stub backend in two ways. The first is through
 * ChatViewModel, bound to a chat created over IMAPI, which sends a PNG. The second calls
 * FileUploadService directly. The first test reads the message back as the other participant
 * through queryChannels, then finds the attachment's entry in the stub's upload store by the last
 * segment of its URL. The second shows that a text file leaves the store empty for both upload
 * calls. It then registers an AAC file with Robolectric's MIME map and metadata shadow, and that
 * file's upload is accepted.
 */
package pdb.app.chat

import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.models.Filters
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.IMAPI
import unnamed.FileUploadService
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.toChatUser

/**
 * Chat attachments go through FileUploadService (the chat client's uploader): signed upload to the
 * stub backend's S3 form, then its endpoint; what is no picture or no audio is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ChatUploadTest : ChatSessionTest() {

    /**
     * Read on each access rather than stored, so it follows the application Robolectric sets up
     * for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Creates the file under the app's cache directory and lets the caller fill it before
     * returning it.
     */
    private fun file(name: String, write: (File) -> Unit) = File(app.cacheDir, name).also(write)

    @Test
    fun aSentImageIsUploadedToTheBackend() {
        // Creating the chat with bob over the REST API yields the channel type, channel id and
        // token that ChatIntentData needs below.
        val info = runBlocking { LanguageConstants.retrofit().create(IMAPI::class.java).createChat(IMAPI.StartChatBody(session.bob)).data }
        val data = ChatIntentData(info.targetUser.toChatUser(), info.chatChannelInfo.type, info.chatChannelInfo.channelID, info.token)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The same activity serves for both of bindChat's first two parameters.
        val model = ChatViewModel().also { it.bindChat(activity, activity, data, false) }
        // The test waits for the list to load and for chat data to exist before it sends anything.
        waitUntil("the chat") { model.listUiFlow.value.loadState == LoadState.SUCCESS && model.getChatData() != null }
        // A 4×3 RGB image is enough for a real PNG file, whose upload content type is checked
        // against image/png below.
        val png = file("photo.png") { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }

        model.sendImage(app, android.net.Uri.fromFile(png))

        val bob = session.other()
        // Queries afresh on every call: up to 50 messages of the one channel with this cid, then
        // the first attachment typed image.
        val image = {
            bob.queryChannels(QueryChannelsRequest(Filters.eq("cid", data.channelKey), limit = 1, messageLimit = 50))
                .execute().data().single().messages.flatMap { it.attachments }.firstOrNull { it.type == "image" }
        }
        waitUntil("the image at bob's") { image() != null }
        val url = image()!!.imageUrl!!
        // The URL is passed as the assert message, so a failure shows where the image went.
        assertTrue(url, url.startsWith(session.server.baseUrl + "files/"))
        // The stub keeps uploads keyed by the name that ends the URL, so the last path segment
        // finds the stored entry.
        assertEquals("image/png", session.server.store.uploads[url.substringAfterLast('/')]!!.contentType)
    }

    @Test
    fun onlyPicturesAndAudioAreUploaded() {
        // FileUploadService is used on its own here, so the chat client is awaited before it is
        // built.
        runBlocking { unnamed.ChatManager.awaitClient() }
        val uploader = FileUploadService()
        val notes = file("notes.txt") { it.writeText("not a picture") }

        // Both calls refuse the text file, and the empty store shows that neither upload reached
        // the stub.
        assertTrue(uploader.uploadImage("messaging", "c1", session.me, notes).isError)
        assertTrue(uploader.uploadFile("messaging", "c1", session.me, notes).isError)
        assertTrue(session.server.store.uploads.isEmpty())

        // The 64 bytes 0..63 are not real audio, so the upload is accepted because of the MIME
        // mapping and duration registered below, not because of the content.
        val voice = file("voice.aac") { it.writeBytes(ByteArray(64) { i -> i.toByte() }) }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("aac", "audio/aac")
        // A duration of 3500 is registered under the file's absolute path, the key the metadata
        // shadow is given.
        ShadowMediaMetadataRetriever.addMetadata(voice.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3500")
        val sent = uploader.uploadFile("messaging", "c1", session.me, voice)
        assertTrue(sent.data().file.startsWith(session.server.baseUrl + "files/"))
    }
}
