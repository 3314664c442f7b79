/*
 * Opens the real ChatActivity with the chat data under the chatTargetInfo extra after bob has
 * written, then drives the message menu as a user would: long-press the bound row, wait for the
 * dialog fragment tagged MessageModAction, click an action by view id, and press OK on the latest
 * alert. Outcomes are read from the clipboard, from bob's client, or from the activity finishing.
 */
package pdb.app.chat

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.models.Filters
import io.getstream.chat.android.client.models.Message
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import pdb.app.base.R as BaseR
import pdb.app.chat.message.ChatMassageAdapter
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.IMAPI
import unnamed.LanguageConstants
import unnamed.MessageListItem
import unnamed.toChatUser

/**
 * The chat screen's message menu (a long press on a message row): copy puts the text on the
 * clipboard, delete (confirmed) recalls an own message on the chat, report (confirmed) closes the
 * chat. The screen is opened as ChatManager.openChat opens it.
 */
@RunWith(RobolectricTestRunner::class)
class ChatMessageMenuJobTest : ChatSessionTest() {

    private lateinit var bob: ChatClient
    /**
     * Set by openChat; messagesOf reads it, so openChat has to run first.
     */
    private lateinit var cid: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        bob = session.other()
    }

    /** Opens the chat with bob, who has written [bobSays], and waits for his message on screen. */
    private fun openChat(bobSays: String): ChatFragment {
        val info = runBlocking { LanguageConstants.retrofit().create(IMAPI::class.java).createChat(IMAPI.StartChatBody(session.bob)).data }
        val data = ChatIntentData(info.targetUser.toChatUser(), info.chatChannelInfo.type, info.chatChannelInfo.channelID, info.token)
        cid = data.channelKey
        // Bob writes before the activity is built, so his message is part of the history the
        // screen loads.
        bob.channel(cid).sendMessage(Message(text = bobSays)).execute().data()
        val intent = Intent().setClassName(app, "pdb.app.chat.ChatActivity").putExtra("chatTargetInfo", data)
        val activity = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        waitUntil("bob's message on screen") { rowOf(fragment, bobSays) != null }
        return fragment
    }

    /**
     * Null until the adapter is attached, holds a message of text and has a bound view holder for
     * it, since findViewHolderForAdapterPosition gives null for rows not laid out; this serves
     * both as a wait condition and as the long-press target.
     */
    private fun rowOf(fragment: ChatFragment, text: String): View? {
        val list = fragment.binding.rvMessages
        val adapter = list.adapter as? ChatMassageAdapter ?: return null
        val position = (0 until adapter.itemCount).firstOrNull {
            (adapter.getItem(it) as? MessageListItem.MessageItem)?.message?.text == text
        } ?: return null
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** Long-presses the row of [text] and picks the menu's action [id]. */
    private fun pick(fragment: ChatFragment, text: String, id: Int) {
        rowOf(fragment, text)!!.performLongClick()
        var menu: DialogFragment? = null
        waitUntil("the message menu") {
            // The menu is found by tag in the fragment's parent manager and counts as ready only
            // once its view holds the action, since a dialog fragment creates its view after being
            // shown.
            menu = fragment.parentFragmentManager.findFragmentByTag("MessageModAction") as? DialogFragment
            menu?.view?.findViewById<View>(id) != null
        }
        // menu was assigned inside the wait, which ends only with it non-null.
        menu!!.requireView().findViewById<View>(id).performClick()
    }

    /** Confirms the alert the last pick opened. */
    private fun confirm() {
        // Waits for the most recent dialog to expose the shared OK button before clicking it.
        waitUntil("the alert") { ShadowDialog.getLatestDialog()?.findViewById<View>(BaseR.id.common_ok) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.common_ok).performClick()
    }

    private fun messagesOf(client: ChatClient): List<Message> =
        client.queryChannels(QueryChannelsRequest(Filters.eq("cid", cid), limit = 1, messageLimit = 50))
            .execute().data().single().messages

    @Test
    fun copiesAMessageAndDeletesAnOwnOne() {
        val fragment = openChat("see you at noon")

        pick(fragment, "see you at noon", BaseR.id.common_copy)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("see you at noon", clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        // Sent through the model, then awaited twice: on screen so the row can be long-pressed,
        // and on bob's side to learn the message id checked later.
        fragment.viewModel.sendText("wrong chat, sorry")
        waitUntil("my message on screen") { rowOf(fragment, "wrong chat, sorry") != null }
        waitUntil("bob to get my message") { messagesOf(bob).any { it.text == "wrong chat, sorry" } }
        val mine = messagesOf(bob).first { it.text == "wrong chat, sorry" }
        pick(fragment, "wrong chat, sorry", BaseR.id.common_delete)
        confirm()

        // Deleted means bob sees the message either gone or carrying a deletedAt.
        waitUntil("bob to see it deleted") { messagesOf(bob).none { it.id == mine.id && it.deletedAt == null } }
    }

    @Test
    fun reportingBobsMessageClosesTheChat() {
        val fragment = openChat("rude words")

        pick(fragment, "rude words", BaseR.id.common_report)
        // Picking report alone leaves the chat open; only confirming closes it.
        assertFalse(fragment.requireActivity().isFinishing)
        confirm()

        waitUntil("the chat to close") { fragment.requireActivity().isFinishing }
    }
}
