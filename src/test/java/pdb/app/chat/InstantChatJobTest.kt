/*
 * Runs instant-chat matching through InstantChatWaitingViewModel against the stub server. A second
 * user is simulated by swapping the access token that LanguageConstants sends. Each test starts a
 * request, then polls the model's uiState and InstantChatManager.state, pumping the main looper
 * between checks. A match shows up as the ChatActivity intent the app starts, and its
 * chatTargetInfo extra is read back. syncFloatView(true) is called both before and after each
 * test, since InstantChatManager is a single object whose state outlives one test.
 */
package pdb.app.chat

import kotlinx.coroutines.runBlocking
import androidx.activity.ComponentActivity
import org.robolectric.Robolectric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.view.View
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pdb.app.chat.instant.InstantActionSheet
import pdb.app.chat.instant.InstantChatManager
import pdb.app.chat.instant.InstantChatWaitingViewModel
import pdb.app.im.api.ChatIntentData
import unnamed.ChatApi
import unnamed.ChatType
import unnamed.LanguageConstants
import unnamed.LoadState
import java.util.concurrent.TimeUnit

/**
 * Instant chat matching as the waiting screen (InstantChatWaitingActivity's model) runs it: the
 * user waits until another user asks too, then the matched chat opens as an INSTANT chat.
 */
@RunWith(RobolectricTestRunner::class)
class InstantChatJobTest : ChatSessionTest() {

    @Before
    fun setUp() {
        InstantChatManager.syncFloatView(true)
        // A screen of this app on top (as the waiting screen is), from which the chat opens.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        InstantChatManager.syncFloatView(true)
    }

    /**
     * Polls the condition for up to 8 seconds, running step and sleeping 10 ms between checks, and
     * fails with the given label on timeout. By default, step drains the main looper's due tasks.
     * The condition is checked before any step, so one that is already true returns at once.
     */
    private fun waitUntil(what: String, step: () -> Unit = { ShadowLooper.idleMainLooper() }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            step()
            Thread.sleep(10)
        }
    }

    /**
     * Peeks rather than takes the next started activity, so repeated polls and a later read see
     * the same intent. Returns null while nothing has been started.
     */
    private fun openedChat(): ChatIntentData? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() ?: return null
        // Any other started screen fails the test here rather than being read as a chat.
        assertEquals("pdb.app.chat.ChatActivity", intent.component?.className)
        @Suppress("DEPRECATION")
        return intent.getParcelableExtra("chatTargetInfo")
    }

    @Test
    fun waitsThenOpensTheMatchedChat() {
        val model = InstantChatWaitingViewModel()
        model.startInstantChat()
        waitUntil("waiting") { model.uiState.value.connectState == LoadState.SUCCESS }
        // With the request accepted and no partner yet, the manager is in CONNECTING.
        assertEquals(InstantChatManager.ChatState.CONNECTING, InstantChatManager.state.value)

        // bob asks for an instant chat too: the stub matches the two.
        LanguageConstants.updateToken(session.server.store.issueTokens(session.bob).get("accessToken").asString)
        // Sent as bob through the same Retrofit client. The token is switched back to me straight
        // after, so the model's further calls go out as me.
        runBlocking { LanguageConstants.retrofit().create(ChatApi::class.java).startInstantChat() }
        LanguageConstants.updateToken(session.server.store.issueTokens(session.me).get("accessToken").asString)

        // Each turn advances the looper clock by one second, so delayed main-thread work can come
        // due. The plain idle used elsewhere runs only tasks that are already due.
        waitUntil("the match", step = { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }) {
            InstantChatManager.state.value == InstantChatManager.ChatState.MATCHED && openedChat() != null
        }
        val chat = requireNotNull(openedChat())
        // The opened chat must resolve to INSTANT and target bob, the user who asked second.
        assertEquals(ChatType.INSTANT, chat.resolveProviderChatType())
        assertEquals(session.bob, chat.targetUser?.id)
    }

    @Test
    fun disconnectWhileWaitingEndsTheLoading() {
        val model = InstantChatWaitingViewModel()
        model.startInstantChat()
        waitUntil("waiting") { model.uiState.value.connectState == LoadState.SUCCESS }

        // The waiting screen's disconnect cancels the request; its loading indicator goes away.
        model.disconnect()
        // The disconnect leaves the model in RESET, and the stub's list of waiting instant
        // requests is empty afterwards.
        waitUntil("the cancel") { model.uiState.value.connectState == LoadState.RESET }
        assertEquals(false, model.uiState.value.uiLoading.data)
        assertTrue(session.server.chat.instants.isEmpty())
    }

    @Test
    fun whenSomeoneWaitsAlreadyTheChatOpensAtOnce() {
        // Here bob asks first, so he is already waiting when the model's request arrives.
        LanguageConstants.updateToken(session.server.store.issueTokens(session.bob).get("accessToken").asString)
        runBlocking { LanguageConstants.retrofit().create(ChatApi::class.java).startInstantChat() }
        LanguageConstants.updateToken(session.server.store.issueTokens(session.me).get("accessToken").asString)

        val model = InstantChatWaitingViewModel()
        model.startInstantChat()

        // There is no CONNECTING wait in this case: the test waits for RESET with the chat already
        // started.
        waitUntil("the chat") { model.uiState.value.connectState == LoadState.RESET && openedChat() != null }
        assertEquals(InstantChatManager.ChatState.MATCHED, InstantChatManager.state.value)

        // The chat screen's Disconnect, confirmed on its sheet, ends the chat for both and closes the screen.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The started intent is taken here and builds the real chat screen.
        val screen = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val chat = screen.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        // Disconnect is clicked only once the chat has loaded and the button is shown.
        waitUntil("the chat to load") { chat.viewModel.listUiFlow.value.loadState == LoadState.SUCCESS && chat.view?.findViewById<View>(R.id.tvDisconnect)?.isShown == true }
        chat.requireView().findViewById<View>(R.id.tvDisconnect).performClick()
        waitUntil("the sheet") { screen.supportFragmentManager.fragments.any { it is InstantActionSheet && it.dialog?.isShowing == true } }
        // tvRightAction is the sheet's confirming action.
        screen.supportFragmentManager.fragments.filterIsInstance<InstantActionSheet>().single().requireView().findViewById<View>(R.id.tvRightAction).performClick()
        // Both conditions are needed: the screen finishing and the manager reaching EXIT.
        waitUntil("the chat to end") { screen.isFinishing && InstantChatManager.state.value == InstantChatManager.ChatState.EXIT }
        assertTrue(session.server.chat.instants.isEmpty())
    }
}
