package pdb.app.inbox

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.wigets.EmptyView
import pdb.app.base.wigets.LoadStatusView
import pdb.app.chat.channels.ChatListItem
import pdb.app.chat.waitUntil
import pdb.app.im.api.IMAPI

/**
 * The inbox page's chat list (InboxFragment: InboxViewModel.loadBadge with its view's owner, the
 * list's loading through loadChannels) against the stub backend: the list ends its loading, on the
 * empty state while there is no chat; when the page's owner ends while the model lives on, the
 * next owner gets loaders of its own and the list keeps following the chats.
 */
@RunWith(RobolectricTestRunner::class)
class InboxChatListOwnerTest : InboxChatTest() {

    private fun InboxViewModel.names() =
        channelList.value.items.orEmpty().filterIsInstance<ChatListItem.ChannelItem>().map { it.displayName }

    /** The list's rows on screen of [type]. */
    private fun <V : View> InboxFragment.rowsOf(type: Class<V>): List<V> {
        val list = requireView().findViewById<RecyclerView>(R.id.rvMessages)
        return (0 until list.childCount).map { list.getChildAt(it) }.flatMap { row ->
            if (type.isInstance(row)) listOf(type.cast(row)) else (row as? android.view.ViewGroup)?.let { g ->
                (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance(type)
            }.orEmpty()
        }
    }

    /** The list's loading (or retry) status is off the screen. */
    private fun InboxFragment.statusGone() = rowsOf(LoadStatusView::class.java).none { it.isShown }

    @Test
    fun theListFollowsTheChatsUnderANewOwner() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = InboxFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, first).commitNow()
        val model = first.viewModel

        // No chat yet: the list's loading ends on its empty state.
        waitUntil("the empty list") { first.statusGone() && first.rowsOf(EmptyView::class.java).any { it.isShown } }
        runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)) }
        waitUntil("bob's chat") { model.names() == listOf("bob") }
        waitUntil("bob's row without the empty state") { first.statusGone() && first.rowsOf(EmptyView::class.java).none { it.isShown } }
        val firstLoader = model.activeLoader
        // The page ends (as the inbox tab switches pages) while its model lives on in the host.
        host.supportFragmentManager.beginTransaction().remove(first).commitNow()

        runBlocking { imApi.createChat(IMAPI.StartChatBody("u3")) }
        val second = InboxFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, second).commitNow()
        waitUntil("carol's chat") { "carol" in model.names() }
        waitUntil("the second page's list loaded") { second.statusGone() }
        assertNotSame(firstLoader, model.activeLoader)
        assertEquals(setOf("bob", "carol"), model.names().toSet())
    }
}
