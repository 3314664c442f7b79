package pdb.app.chat

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.therouter.router.initedRouteMap
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.models.Filters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdb.app.base.router.Router
import pdb.app.chat.bubble.BubbleFeelingSheet
import pdb.app.chat.channels.MessageRequestsFragment
import pdb.app.common.UserContext
import pdb.app.im.api.IMAPI
import unnamed.LanguageConstants

/**
 * A paper-plane chat (a /chat/ link with a planeId, as the paper plane's card opens it) answered
 * with a text that carries the plane; the feeling status set from the message requests' top bar.
 */
@RunWith(RobolectricTestRunner::class)
class PlaneAndFeelingJobTest : ChatSessionTest() {

    @Test
    fun aChatOpenedFromAPaperPlaneSendsTheAnswerWithThePlane() {
        // The plane belongs to bob, the same user the chat is created with.
        val planeId = session.server.planes.add(session.bob, "anyone up for a walk?")
        val info = runBlocking { LanguageConstants.retrofit().create(IMAPI::class.java).createChat(IMAPI.StartChatBody(session.bob)).data }
        // The cid takes the form type:id, which both the route and the channel filter use.
        val cid = "${info.chatChannelInfo.type}:${info.chatChannelInfo.channelID}"
        // Router.tryRoute is called only after initedRouteMap turns true.
        waitUntil("the route table") { initedRouteMap }
        val top = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        assertTrue(Router.tryRoute("pdb://app/chat/$cid?planeId=$planeId"))
        // The start may be recorded on the application or on the top activity, so both are polled.
        val intent: Intent = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(top).nextStartedActivity }
        assertEquals(ChatActivity::class.java.name, intent.component?.className)
        // The activity is built but not set up; it only serves to run parseIntentData on the
        // routed intent.
        val data = with(Robolectric.buildActivity(ChatActivity::class.java, intent).get()) { intent.parseIntentData() }!!
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = ChatViewModel()
        model.bindChat(host, host, data, false)
        // The model must have loaded the plane with this id, and its chat data, before the answer
        // is sent.
        waitUntil("the plane") { model.listUiFlow.value.paperPlane?.id == planeId && model.getChatData() != null }

        model.sendText("sure, where?")
        val bob = session.other()
        waitUntil("bob to get the answer") {
            bob.queryChannels(QueryChannelsRequest(Filters.eq("cid", cid), limit = 1, messageLimit = 10)).execute().data()
                .single().messages.any { m -> m.text == "sure, where?" && m.attachments.any { it.type == "paper_plane" && it.extraData["planeId"] == planeId } }
        }
        // After the send, the model holds no pending plane.
        assertNull(model.pendingPaperPlane)
    }

    @Test
    fun theFeelingSheetFromTheRequestsBarSetsTheStatus() {
        // The sheet's choice applies to the signed-in user, so the test first waits for that user
        // to load.
        waitUntil("the user") { UserContext.requireContext.userInfoFlow().value != null }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val requests = MessageRequestsFragment()
        // commitNow attaches the fragment synchronously, so its view exists for the click below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, requests).commitNow()

        requests.requireView().findViewById<android.view.View>(R.id.changeBubbleFeeling).performClick()
        val sheet = waitFor { activity.supportFragmentManager.findFragmentByTag("BubbleFeelingSheet") as? BubbleFeelingSheet }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvStatus)
        // Adapter position 1 is the second status row; the status id checked below is 1.
        val row = waitFor { list.findViewHolderForAdapterPosition(1) }
        row.itemView.performClick()

        waitUntil("the new status") { UserContext.requireContext.userInfoFlow().value?.relationshipStatus?.id == 1 }
        // The stub keeps the status in the user's extra JSON under relationshipStatus, with the id
        // in its status field.
        val kept = session.server.store.users.getValue(session.me).extra.getAsJsonObject("relationshipStatus")
        assertEquals(1, kept.get("status").asInt)
    }

    /**
     * Returns the first non-null result of get. The value is kept from the same call that ended
     * the wait, so it is not fetched a second time.
     */
    private fun <T : Any> waitFor(get: () -> T?): T {
        var value: T? = null
        waitUntil("a view") { get()?.also { value = it } != null }
        return value!!
    }
}
