/*
 * Checks two rules of the inbox chats page against the chat stub, reading the page's view model
 * states rather than drawn rows. openChats builds InboxV2Fragment in a bare activity, switches it
 * to the chats page and waits until that child fragment has a view. sheetButton waits for a button
 * inside the latest BottomAction sheet, because the request actions appear asynchronously after a
 * tap. In the search test, the row keys loaded first act as the baseline: the keys before typing
 * and after cancel must equal them.
 */
package pdb.app.inbox

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pdb.app.base.ui.BottomAction
import pdb.app.base.wigets.SearchInput
import pdb.app.chat.channels.ChatListItem
import pdb.app.chat.waitUntil
import pdb.app.common.UserContext
import pdb.app.im.api.IMAPI
import pdb.app.inbox.adapter.InboxNewChatsAdapter
import pdb.app.network.ChatConfig
import unnamed.LoadState
import unnamed.RequestItem
import unnamed.buildRequestsFilter

/**
 * Rules of the inbox chats page: an expired message request offers reconnect (paid) or removal,
 * and the header's search runs only in search mode and gives the chats back when cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class InboxChatsRulesTest : InboxChatTest() {

    private fun openChats(): Pair<InboxV2Fragment, InboxChatsFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InboxV2Fragment()).commitNow()
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<InboxV2Fragment>().single()
        // Child 2 of the nav tab strip is the Chats label; the page fragment is added
        // asynchronously, hence the wait that follows.
        tab.requireView().findViewById<ViewGroup>(R.id.inboxNavTab).getChildAt(2).performClick()
        var chats: InboxChatsFragment? = null
        waitUntil("the chats page") {
            // A page counts only once its view exists, since callers read its views and view model
            // right away.
            chats = tab.childFragmentManager.fragments.filterIsInstance<InboxChatsFragment>().firstOrNull()?.takeIf { it.view != null }
            chats != null
        }
        return tab to chats!!
    }

    private fun InboxChatsFragment.rows(): List<ChatListItem> = viewModel.channelsState.value.data.orEmpty()

    private fun sheetButton(tab: InboxV2Fragment, id: Int): View {
        var button: View? = null
        waitUntil("the request actions") {
            // lastOrNull takes the most recently added sheet, so the second tap's sheet is found
            // rather than the first one.
            button = tab.childFragmentManager.fragments.filterIsInstance<BottomAction>().lastOrNull()?.view?.findViewById(id)
            button != null
        }
        return button!!
    }

    @Test
    fun expiredRequestReconnectsOnlyWhenPaidAndCanBeRemoved() {
        // Requests are blurred for 0 days: carol's request has expired at once.
        UserContext.requireContext.updateUserConfigs { it.copy(chatConfig = ChatConfig(0, 14)) }
        // The request is created as u3 towards the signed-in user; asUser puts the signed-in token
        // back afterwards.
        asUser("u3") { imApi.createChat(IMAPI.StartChatBody(session.me)) }
        val (tab, chats) = openChats()
        var request: RequestItem? = null
        waitUntil("the request") {
            request = chats.viewModel.newChatsState.value.data?.filterIsInstance<RequestItem>()?.firstOrNull()
            request != null
        }
        assertTrue(request!!.isExpired())
        val strip = chats.requireView().findViewById<RecyclerView>(R.id.newPager)
        val adapter = (strip.adapter as ConcatAdapter).adapters.filterIsInstance<InboxNewChatsAdapter>().single()
        // onItemClick works by adapter position, so the strip's adapter must already hold the
        // request before indexOf is taken.
        waitUntil("the strip") { adapter.itemsSnapshot.contains(request) }

        // Reconnecting needs a subscription: the free user gets the subscription sheet.
        chats.onItemClick(adapter, View(chats.requireContext()), adapter.itemsSnapshot.indexOf(request))
        // For a user without a subscription, continue opens the billing fragment, found by its
        // tag, instead of reconnecting.
        sheetButton(tab, pdb.app.base.R.id.common_continue).performClick()
        waitUntil("the subscription sheet") { tab.childFragmentManager.findFragmentByTag("BillingSubscriberFragment") != null }

        chats.onItemClick(adapter, View(chats.requireContext()), adapter.itemsSnapshot.indexOf(request))
        sheetButton(tab, pdb.app.base.R.id.common_delete).performClick()
        // == true keeps a null data (state not yet loaded) from passing; none alone would pass on
        // an empty list too, which here means the request is gone.
        waitUntil("the request removed") { chats.viewModel.newChatsState.value.data?.none { it is RequestItem } == true }
        // The row leaves the list first; the channel is hidden after, off the main thread.
        waitUntil("the channel hidden") {
            // Asks the stub directly with the requests filter; an empty page means the removed
            // channel no longer matches it.
            ChatClient.instance().queryChannels(QueryChannelsRequest(buildRequestsFilter(session.me), limit = 10)).execute().data().isEmpty()
        }
    }

    @Test
    fun searchRunsInSearchModeAndCancelGivesTheChatsBack() {
        runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)) }
        val (_, chats) = openChats()
        waitUntil("the chats") { chats.rows().any { it is ChatListItem.ChannelItem } }
        // Keys of the loaded rows, the baseline for both "typing does not search" and the list
        // restored after cancel.
        val chatRows = chats.rows().map { it.key }
        var input: SearchInput? = null
        waitUntil("the header") { chats.view?.findViewById<SearchInput>(R.id.searchInput).also { input = it } != null }

        // Typing before the search field is tapped does not search.
        input!!.setText("zzz")
        // Runs 400 ms of delayed main-thread work, so a search scheduled by the text change would
        // already have changed the rows.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertEquals(chatRows, chats.rows().map { it.key })

        input!!.performClick()
        // Tapping the field enters search mode, which must show the cancel label as VISIBLE.
        assertNotNull(input!!.tvCancel?.takeIf { it.visibility == View.VISIBLE })
        input!!.setText("zzz")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        // No chat matches: one empty row, in the EMPTY state.
        waitUntil("the empty result") { chats.rows().singleOrNull() is ChatListItem.EmptyItem }
        assertEquals(LoadState.EMPTY, chats.viewModel.channelsState.value.state)

        // Cancel leaves search mode; the wait compares keys in order, so the rows must return in
        // their original order.
        input!!.tvCancel!!.performClick()
        waitUntil("the chats again") { chats.rows().map { it.key } == chatRows }
    }
}
