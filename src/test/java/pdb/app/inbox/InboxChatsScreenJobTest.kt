/*
 * Exercises the inbox tab's chats page end to end against the chat stub. openChats builds
 * InboxV2Fragment in a bare activity, taps the Chats label and returns the page once its view
 * exists. waitUntilValue turns a nullable probe into a wait that returns the first non-null value.
 * The first test seeds a direct chat, an expired chat and a group, then follows the group's row
 * into ChatActivity and disbands the group from its info screen. It then opens the expired list
 * from the footer. The other tests check the request strip and the view model's member and message
 * search.
 */
package pdb.app.inbox

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import io.getstream.chat.android.client.models.Message
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdb.app.chat.ChatActivity
import pdb.app.chat.ChatFragment
import pdb.app.chat.groups.ManageGroupInfoFragment
import pdb.app.common.billing.UsernameView
import pdb.app.im.api.CreateGroupBody
import unnamed.ManageGroupInfoViewModelApi
import pdb.app.chat.channels.ChatChannelsAdapter
import pdb.app.chat.channels.ChatListItem
import pdb.app.chat.waitUntil
import pdb.app.im.api.IMAPI
import pdb.app.base.wigets.StateLayout
import pdb.app.inbox.databinding.FragmentInboxChatsBinding
import pdb.app.testing.texts
import unnamed.RequestItem

/**
 * The chats page of the inbox tab (InboxV2Fragment's Chats tab, InboxChatsFragment) against the
 * stub backend: the chats list, a group's row opening the group chat (whose info its owner
 * disbands), its entry to the expired chats, the message requests in the header strip, and the
 * chat search.
 */
@RunWith(RobolectricTestRunner::class)
class InboxChatsScreenJobTest : InboxChatTest() {

    /** Opens the inbox tab and taps its Chats label. */
    private fun openChats(): Pair<FragmentActivity, InboxChatsFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InboxV2Fragment()).commitNow()
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<InboxV2Fragment>().single()
        (tab.requireView().findViewById<ViewGroup>(R.id.inboxNavTab)).getChildAt(2).performClick()
        val chats = waitUntilValue { tab.childFragmentManager.fragments.filterIsInstance<InboxChatsFragment>().firstOrNull()?.takeIf { it.view != null } }
        return activity to chats
    }

    /**
     * Polls the probe until it gives a non-null value and returns that same value, so each poll
     * runs the lookup once and the caller gets exactly what ended the wait.
     */
    private fun <T> waitUntilValue(value: () -> T?): T {
        var found: T? = null
        waitUntil("a value") { value().also { found = it } != null }
        return found!!
    }

    private fun InboxChatsFragment.rows(): List<ChatListItem> = viewModel.channelsState.value.data.orEmpty()

    /**
     * The page's root is a StateLayout, so the binding is bound on its content view; single throws
     * unless exactly one of the ConcatAdapter's children is a ChatChannelsAdapter.
     */
    private fun InboxChatsFragment.channelsAdapter(): ChatChannelsAdapter =
        (FragmentInboxChatsBinding.bind((requireView() as StateLayout).getContentView()).rvChats.adapter as ConcatAdapter)
            .adapters.filterIsInstance<ChatChannelsAdapter>().single()

    @Test
    fun chatsListShowsOwnChatsAndOpensAGroupAndTheExpiredOnes() {
        runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)) }
        val dave = runBlocking { imApi.createChat(IMAPI.StartChatBody("u4")).data }
        // The stub keys expiry by cid, the channel's type and channelID joined by a colon.
        session.server.chat.expire("${dave.chatChannelInfo.type}:${dave.chatChannelInfo.channelID}")
        // The group holds the signed-in user and u3; creating it through the app's API records it
        // in server.chat.groups, which the disband check reads.
        val group = runBlocking { ManageGroupInfoViewModelApi().createGroup(body = CreateGroupBody(users = listOf("u3"), name = "Night owls")).data }
        val (activity, chats) = openChats()

        // Only a footer with hasExpired set is taken, and this same object is later looked up in
        // the adapter to click it.
        val footer = waitUntilValue {
            chats.rows().filterIsInstance<ChatListItem.FooterItem>().firstOrNull()?.takeIf { it.hasExpired }
        }
        // Two channel rows, bob's chat and the group; the expired chat with u4 must not be among
        // them.
        waitUntil("the group") { chats.rows().filterIsInstance<ChatListItem.ChannelItem>().size == 2 }
        assertEquals(setOf("bob", "Night owls"), chats.rows().filterIsInstance<ChatListItem.ChannelItem>().map { it.displayName }.toSet())

        // The group's row opens the group chat, whose title opens the group's info.
        val list = FragmentInboxChatsBinding.bind((chats.requireView() as StateLayout).getContentView()).rvChats
        // A row is found by its shown texts and only once the RecyclerView has laid it out, hence
        // the wait.
        val row = waitUntilValue { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Night owls" in texts(it) } }
        row.findViewById<View>(R.id.channelLayout).performClick()
        // The click starts ChatActivity through the application; Robolectric only records the
        // intent, so the activity is built from it by hand.
        val chatIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup().get()
        val chatScreen = chat.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        waitUntil("the group chat") { chatScreen.viewModel.getChatData() != null }
        // The chat info of its other member (carol, with no chat of her own with alice) gives the banners.
        waitUntil("the chat's banners") { chatScreen.viewModel.bannerFlow.value != null }
        // the title is the group's name; a tap on it opens the group's info
        waitUntil("the group's name in the title") { chat.findViewById<UsernameView>(R.id.tvChatUsername).textView.text.toString() == "Night owls" }
        chat.findViewById<View>(R.id.tvChatUsername).performClick()
        val info = waitUntilValue { chat.supportFragmentManager.fragments.filterIsInstance<ManageGroupInfoFragment>().firstOrNull() }
        // The info fragment must receive the group's channel id in its cid argument.
        assertEquals(group.groupChat.id, info.requireArguments().getString("cid"))
        // Its owner disbands it there: the info closes with the group's chat.
        val disband = waitUntilValue { info.view?.findViewById<View>(pdb.app.chat.R.id.DisbandAction)?.takeIf { it.isShown } }
        disband.performClick()
        // Disbanding asks for confirmation; the OK in the latest dialog sends it, after which the
        // group's chat activity must finish.
        ShadowDialog.getLatestDialog().findViewById<View>(pdb.app.base.R.id.common_ok).performClick()
        waitUntil("the group's chat closed") { chat.isFinishing }
        assertTrue(session.server.chat.groups.isEmpty())

        val adapter = chats.channelsAdapter()
        // indexOf gives -1 until the adapter's snapshot holds the footer, and takeIf maps that to
        // null so the wait goes on.
        val position = waitUntilValue { adapter.itemsSnapshot.indexOf(footer).takeIf { it >= 0 } }
        // onItemClick is called directly with a throwaway View; the expired list opens as
        // ExpiredChatsFragment in the page's parent manager.
        chats.onItemClick(adapter, View(activity), position)
        val expired = waitUntilValue {
            chats.parentFragmentManager.fragments.filterIsInstance<ExpiredChatsFragment>().firstOrNull()?.takeIf { it.view != null }
        }
        waitUntil("the expired chats") { expired.viewModel.expiredItems.value.isNotEmpty() }
        assertEquals(listOf("dave"), expired.viewModel.expiredItems.value.map { (it as ChatListItem.ChannelItem).displayName })
    }

    @Test
    fun messageRequestsWaitInTheHeaderStrip() {
        asUser("u3") { imApi.createChat(IMAPI.StartChatBody(session.me)) }
        val (_, chats) = openChats()

        val request = waitUntilValue { chats.viewModel.newChatsState.value.data?.filterIsInstance<RequestItem>()?.firstOrNull() }
        // The request's sender is checked through its channel's members, picking u3's member and
        // its user's name.
        assertEquals("carol", request.channel.members.first { it.userId == "u3" }.user.name)
        assertTrue(!request.isExpired())
        // The strip also leads to the contacts and to bubbling, ahead of the requests.
        assertEquals(3, chats.viewModel.newChatsState.value.data!!.size)
    }

    @Test
    fun searchFindsChatsByMemberAndMessagesByText() {
        val bob = runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)).data }
        // The message comes from session.other()'s client, not the signed-in one, so it arrives as
        // the other member's message.
        session.other().channel(bob.chatChannelInfo.type, bob.chatChannelInfo.channelID)
            .sendMessage(Message(text = "see you at noon")).execute()
        val (_, chats) = openChats()
        waitUntil("the chats") { chats.rows().any { it is ChatListItem.ChannelItem } }

        // isMsg = false searches chats by member, so the prefix "bo" must leave bob's chat as the
        // only row.
        chats.viewModel.search("bo", isMsg = false, confirm = true)
        waitUntil("the chats found") { chats.rows().singleOrNull() is ChatListItem.ChannelItem }
        assertEquals("bob", (chats.rows().single() as ChatListItem.ChannelItem).displayName)

        // isMsg = true switches to message text; the single row must then be a MessageItem holding
        // the sent message.
        chats.viewModel.search("noon", isMsg = true, confirm = true)
        waitUntil("the messages found") { chats.rows().singleOrNull() is ChatListItem.MessageItem }
        assertEquals("see you at noon", (chats.rows().single() as ChatListItem.MessageItem).message.text)
    }
}
