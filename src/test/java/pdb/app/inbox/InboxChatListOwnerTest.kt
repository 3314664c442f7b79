package pdb.app.inbox

import androidx.activity.ComponentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.chat.channels.ChatListItem
import pdb.app.chat.waitUntil
import pdb.app.im.api.IMAPI

/**
 * The inbox page's chat list (InboxViewModel.loadBadge, as InboxFragment calls it with its view's
 * owner) against the stub backend: when the page's owner ends while the model lives on, the next
 * owner gets loaders of its own and the list keeps following the chats.
 */
@RunWith(RobolectricTestRunner::class)
class InboxChatListOwnerTest : InboxChatTest() {

    private fun InboxViewModel.names() =
        channelList.value.items.orEmpty().filterIsInstance<ChatListItem.ChannelItem>().map { it.displayName }

    @Test
    fun theListFollowsTheChatsUnderANewOwner() {
        runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)) }
        val model = InboxViewModel()

        val first = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        model.loadBadge(first.get())
        waitUntil("bob's chat") { model.names() == listOf("bob") }
        val firstLoader = model.activeLoader
        first.pause().stop().destroy()

        runBlocking { imApi.createChat(IMAPI.StartChatBody("u3")) }
        val second = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        model.loadBadge(second.get())
        waitUntil("carol's chat") { "carol" in model.names() }
        assertNotSame(firstLoader, model.activeLoader)
        assertEquals(setOf("bob", "carol"), model.names().toSet())
    }
}
