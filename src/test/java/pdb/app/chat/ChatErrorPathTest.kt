/*
 * Puts the chat view models through refusals from the stub backend, then checks both what the
 * model shows and what the chat client or stub holds afterwards. openChatWithBob opens a chat with
 * bob as me and binds a ChatViewModel to it. channel reads a channel back by cid. The group test
 * makes the stub fail group creation with failWith.
 */
package pdb.app.chat

import android.net.Uri
import androidx.activity.ComponentActivity
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Filters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pdb.app.chat.groups.ManageGroupInfoViewModel
import pdb.app.fundation.CropImageFragment
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.IMAPI
import pdb.app.network.Language
import unnamed.ChatChannelUtilsKt
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.StateValue
import unnamed.toChatUser

/**
 * What the chat's models do when the backend refuses: a sender can't accept its own request, an
 * expired chat isn't extended without a subscription or a credit, a group the server refuses isn't
 * made.
 */
@RunWith(RobolectricTestRunner::class)
class ChatErrorPathTest : ChatSessionTest() {

    private val imApi get() = LanguageConstants.retrofit().create(IMAPI::class.java)

    private fun openChatWithBob(): Pair<ChatViewModel, String> {
        // The chat is created through IMAPI, and ChatIntentData is built from its answer.
        val info = runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)).data }
        val data = ChatIntentData(info.targetUser.toChatUser(), info.chatChannelInfo.type, info.chatChannelInfo.channelID, info.token)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = ChatViewModel()
        model.bindChat(activity, activity, data, false)
        // Waits for both the message list and the chat data, so the tests act on a loaded chat.
        waitUntil("the chat to load") { model.listUiFlow.value.loadState == LoadState.SUCCESS && model.getChatData() != null }
        return model to data.channelKey
    }

    private fun channel(cid: String): Channel =
        ChatClient.instance().queryChannels(QueryChannelsRequest(Filters.eq("cid", cid), limit = 1)).execute().data().single()

    @Test
    fun theSenderCannotAcceptItsOwnRequest() {
        val (model, cid) = openChatWithBob()

        model.acceptChatRequest()

        waitUntil("the answer") { model.bannerFlow.value?.accepting == false }
        // accepting turning false marks the answer; accepted staying false and the channel not
        // being a friend one show the refusal held.
        assertEquals(false, model.bannerFlow.value!!.accepted)
        assertFalse(ChatChannelUtilsKt.isFriendChannel(channel(cid)))
    }

    @Test
    fun anExpiredChatStaysExpiredWithoutSubscriptionOrCredit() {
        val (model, cid) = openChatWithBob()
        session.server.chat.expire(cid)

        // runBlocking waits for the suspending extendChat to finish before the channel is read.
        runBlocking { model.extendChat() }

        assertTrue(ChatChannelUtilsKt.isExpireChannel(channel(cid)))
    }

    @Test
    fun aGroupTheServerRefusesIsNotMade() {
        // The anchored pattern makes only POST on that exact path answer E50000.
        session.server.failWith("^POST /api/v2/groups$", "E50000")
        val model = ManageGroupInfoViewModel().apply {
            init(null)
            renameGroup("Night owls")
            selectLanguage(Language("en", "English"))
            // Name, language and a cropped avatar are set on the model before createGroup.
            updateUiState { copy(avatarResult = StateValue(CropImageFragment.CropResult(Uri.parse("file:///a.jpg"), ImageType.JPEG, "upload-a"))) }
        }

        model.createGroup()

        waitUntil("the refusal") { model.state.value.createState.data == LoadState.ERROR }
        assertTrue(session.server.chat.groups.isEmpty())
    }
}
