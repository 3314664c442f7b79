/*
 * Tests sharing a post into a chat against the stub backend and chat stub. The first test opens
 * the post screen through the router, taps share in its more menu and picks the first row of the
 * share sheet. It then builds the chat screen that row starts and connects a second chat client as
 * u2, which reads that channel's first message and compares it with the post's share link. The
 * second test has u2 request a chat with the signed-in user and checks that the sheet shows its
 * empty view. Both tests log ChatManager out at the end.
 */
package pdb.app.profilebase.share

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.models.Filters
import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdb.app.base.R as BaseR
import pdb.app.base.router.Router
import pdb.app.chat.ChatActivity
import pdb.app.im.api.IMAPI
import pdb.app.profilebase.R
import pdb.app.profilebase.mention.MentionAdapter
import pdb.app.profilebase.post.PostCommentDetailActivity
import pdb.app.profilebase.post.PostCommentDetailFragment
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import stubserver.StubChat
import unnamed.ChatManager
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.ShareLinkBuilder

/** A post shared from its screen's more menu into a chat: the share sheet lists the chat, the chat opens and sends the post's link. */
@RunWith(RobolectricTestRunner::class)
class SharePostJobTest : StubBackendTest() {

    @Test
    fun thePostScreenSharesThePostIntoAChat() {
        signIn("carol@example.com")
        // carol's chat with bob (u2), which the share sheet offers
        val cid = runBlocking { LanguageConstants.retrofit().create(IMAPI::class.java).createChat(IMAPI.StartChatBody("u2")).data }
            .chatChannelInfo.let { "${it.type}:${it.channelID}" }

        Router.toPost("t1", "b1")
        val activity = openScreen(PostCommentDetailActivity::class.java, waitFor { startedActivity() }).get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PostCommentDetailFragment>().firstOrNull() }
        waitFor { fragment.viewModel.postState.value.takeIf { it.state == LoadState.SUCCESS } }
        fragment.requireView().findViewById<View>(BaseR.id.appTopBarMore).performClick()
        settle()
        // The more menu opens as a popup window, so its share row is found through the latest
        // popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(BaseR.id.common_share).performClick()

        val sheet = waitFor { activity.supportFragmentManager.findFragmentByTag("ShareToSheet") as? ShareToSheet }
        // the chat's row, not the loading row the list shows at the top while the chats load
        val row = waitFor { (sheet.view?.findViewById<RecyclerView>(R.id.rvFriends)?.findViewHolderForAdapterPosition(0) as? MentionAdapter.ViewHolder)?.itemView }
        row.performClick()

        // Robolectric only records started activities, so the chat screen is built by hand from
        // the intent the row's tap produced.
        val chat = waitFor { startedActivity(activity) }
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        Robolectric.buildActivity(ChatActivity::class.java, chat).create().start().resume()

        // bob's client reads the post's link in the chat
        val bob = ChatClient.Builder(StubChat.API_KEY, RuntimeEnvironment.getApplication()).build()
        // A second, separate client connects as u2 with this token string, apart from the app's
        // own chat session.
        bob.connectUser(User(id = "u2", name = "bob"), "chat-token-u2").execute()
        val link = ShareLinkBuilder.sharePost("t1", "b1")
        val text = waitFor {
            // Polls until the channel with this cid comes back holding a message. Its first
            // message's text is the one compared with the link.
            bob.queryChannels(QueryChannelsRequest(Filters.eq("cid", cid), limit = 1, messageLimit = 10)).execute()
                .data().singleOrNull()?.messages?.firstOrNull()?.text
        }
        assertEquals(link, text)
        // Disconnects u2's client. logout then ends the app's chat session so it does not outlast
        // the test.
        bob.disconnect(true).execute()
        ChatManager.logout()
    }

    @Test
    fun aChatRequestFromTheOtherUserIsNotOffered() {
        val me = signIn("carol@example.com")
        // bob asks carol for a chat; she has not answered it
        LanguageConstants.updateToken(server.store.issueTokens("u2").get("accessToken").asString)
        runBlocking { LanguageConstants.retrofit().create(IMAPI::class.java).createChat(IMAPI.StartChatBody(me)) }
        LanguageConstants.updateToken(server.store.issueTokens(me).get("accessToken").asString)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Shows the sheet directly, without the post screen, with an empty first argument and the
        // post's share link.
        ShareToSheet.show(activity.supportFragmentManager, "", ShareLinkBuilder.sharePost("t1", "b1"))
        val sheet = waitFor { activity.supportFragmentManager.findFragmentByTag("ShareToSheet")?.view }
        // With an unanswered request from u2 as the only chat, the sheet shows its empty view and
        // hides the friends list.
        waitFor { sheet.findViewById<View>(R.id.emptyView).takeIf { it.isVisible } }
        assertTrue(sheet.findViewById<RecyclerView>(R.id.rvFriends).isGone)
        ChatManager.logout()
    }
}
