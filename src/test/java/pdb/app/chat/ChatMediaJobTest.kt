/*
 * Each test opens a ChatViewModel on a bare ComponentActivity with intent data from the stub's
 * chat creation, acts only through the model, and checks the outcome from outside: bob's own
 * client reading the channel, alice's ChatClient.instance(), or the stub server's chat state.
 * Results arrive on the main looper, so checks go through waitUntil, which pumps it; absence is
 * checked after a fixed number of pumps instead, since there is nothing to wait for.
 */
package pdb.app.chat

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.models.Filters
import io.getstream.chat.android.client.models.Message
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import pdb.app.common.giphy.GiphyImage2
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.ChatUser
import pdb.app.im.api.IMAPI
import unnamed.ChatChannelUtilsKt
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.MessageListItem
import unnamed.RecordResult
import unnamed.toChatUser

/**
 * The chat screen's model (as ChatActivity binds it) sending an image, a GIF and a voice message,
 * showing the other side typing, declining a chat request and extending an expired chat, against
 * the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class ChatMediaJobTest : ChatSessionTest() {

    /**
     * A getter, so each use builds the service from whatever LanguageConstants.retrofit() returns
     * at that moment.
     */
    private val imApi get() = LanguageConstants.retrofit().create(IMAPI::class.java)
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns only once the chat has loaded and getChatData is non-null, so the tests never act on
     * an unloaded chat; the one activity is passed as both of bindChat's first two arguments.
     */
    private fun open(data: ChatIntentData): ChatViewModel {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return ChatViewModel().also {
            it.bindChat(activity, activity, data, false)
            waitUntil("the chat to load") { it.listUiFlow.value.loadState == LoadState.SUCCESS && it.getChatData() != null }
        }
    }

    private fun openChatWithBob(): Pair<ChatViewModel, String> {
        // Runs under alice's token, which the session installed, asking for a chat with bob; the
        // key returned is type:id.
        val info = runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)).data }
        val data = ChatIntentData(info.targetUser.toChatUser(), info.chatChannelInfo.type, info.chatChannelInfo.channelID, info.token)
        return open(data) to data.channelKey
    }

    /**
     * single() fails the test unless the client sees exactly one channel with this cid; up to 50
     * of its messages come back.
     */
    private fun messagesOf(client: ChatClient, cid: String): List<Message> =
        client.queryChannels(QueryChannelsRequest(Filters.eq("cid", cid), limit = 1, messageLimit = 50))
            .execute().data().single().messages

    private fun file(name: String, write: (File) -> Unit): Uri =
        Uri.fromFile(File(app.cacheDir, name).also(write))

    @Test
    fun sendsAnImageAGifAndAVoiceMessage() {
        val (model, cid) = openChatWithBob()
        val bob = session.other()

        // A real 4 by 3 RGB PNG, so it decodes and bob sees an image attachment of type image/png.
        val png = file("photo.png") { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
        model.sendImage(app, png)
        waitUntil("the image") { messagesOf(bob, cid).any { m -> m.attachments.any { it.type == "image" && it.mimeType == "image/png" } } }

        model.sendGiphy(object : GiphyImage2 {
            override val originalHeight = 200
            override val originalWidth = 300
            override val url = "https://media.example.com/cat.gif"
            override fun thumbUrl(send: Boolean) = "https://media.example.com/cat-small.gif"
        })
        waitUntil("the GIF") { messagesOf(bob, cid).any { m -> m.attachments.any { it.mimeType == "image/gif" && it.extraData["isGiphy"] == true } } }

        // 64 bytes holding 0 to 63, not real audio: the 3500 ms duration comes from the shadowed
        // metadata and matches the 3.5 s in RecordResult, which bob reads back as the duration
        // extra.
        val voice = file("voice.aac") { it.writeBytes(ByteArray(64) { i -> i.toByte() }) }
        // The uploader reads the type from the extension and the length from the file, as a device would.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("aac", "audio/aac")
        ShadowMediaMetadataRetriever.addMetadata(voice.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3500")
        model.sendAudio(RecordResult(voice, 3.5f))
        waitUntil("the voice message") { messagesOf(bob, cid).any { m -> m.attachments.any { it.type == "audio" && it.extraData["duration"] == 3.5f } } }
        // The list shows it with the voice bubble (view type 3, ChatMassageAdapter's AudioMessageViewHolder), not as text.
        waitUntil("the voice bubble") {
            model.usersFlow.value.any { it is MessageListItem.MessageItem && it.message.attachments.any { a -> a.type == "audio" } && it.viewType == 3 }
        }
    }

    @Test
    fun aFileThatIsNoPictureIsNotSent() {
        val (model, cid) = openChatWithBob()
        val bob = session.other()

        // Text saved under a .png name, so the file cannot be decoded as a picture despite its
        // extension.
        model.sendImage(app, file("notes.png") { it.writeText("not a picture") })
        // Thirty pumps of about 10 ms give any send time to happen before checking that none did.
        repeat(30) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

        assertTrue(messagesOf(bob, cid).none { m -> m.attachments.isNotEmpty() })
        // The rejected file leaves no entry in uploadImageMap.
        assertTrue(model.uploadImageMap.isEmpty())
    }

    @Test
    fun showsWhileTheOtherSideTypes() {
        val (model, cid) = openChatWithBob()
        val bob = session.other().channel(cid)

        // keystroke starts a typing event from bob's client and stopTyping ends it; the model's
        // isTyping follows each.
        bob.keystroke().execute()
        waitUntil("typing shown") { model.listUiFlow.value.isTyping }

        bob.stopTyping().execute()
        waitUntil("typing gone") { !model.listUiFlow.value.isTyping }
    }

    @Test
    fun theInvitedUserDeclinesTheRequest() {
        // bob starts the chat; alice (the app) declines it from the chat's banner: it is hidden for her.
        LanguageConstants.updateToken(session.server.store.issueTokens(session.bob).get("accessToken").asString)
        // Made under bob's token, so bob creates the chat with alice as its target; the next line
        // switches back to alice before the model opens it.
        val info = runBlocking { imApi.createChat(IMAPI.StartChatBody(session.me)).data }
        LanguageConstants.updateToken(session.server.store.issueTokens(session.me).get("accessToken").asString)
        val data = ChatIntentData(ChatUser(session.bob, null, 0, "bob"), info.chatChannelInfo.type, info.chatChannelInfo.channelID, null, isFromRequest = true)
        val model = open(data)

        model.hideRequest(null)

        // hiding back to false marks the decline as finished; afterwards alice's client no longer
        // finds the channel while bob's still does.
        waitUntil("the decline") { model.bannerFlow.value?.hiding == false }
        val mine = ChatClient.instance().queryChannels(QueryChannelsRequest(Filters.eq("cid", data.channelKey), limit = 1)).execute().data()
        assertTrue(mine.isEmpty())
        assertFalse(session.other().queryChannels(QueryChannelsRequest(Filters.eq("cid", data.channelKey), limit = 1)).execute().data().isEmpty())
    }

    @Test
    fun extendsAnExpiredChatWithACredit() {
        val (model, cid) = openChatWithBob()
        // The server expires the channel and gives alice exactly one extend credit, so extendChat
        // has to spend it: the count drops to 0 and alice's client sees a friend channel.
        session.server.chat.expire(cid)
        session.server.chat.extendCredits[session.me] = 1

        runBlocking { model.extendChat() }

        assertTrue(session.server.chat.extendCredits[session.me] == 0)
        assertTrue(ChatChannelUtilsKt.isFriendChannel(ChatClient.instance().queryChannels(QueryChannelsRequest(Filters.eq("cid", cid), limit = 1)).execute().data().single()))
    }
}
