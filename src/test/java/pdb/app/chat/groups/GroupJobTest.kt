package pdb.app.chat.groups

import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.therouter.router.initedRouteMap
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdb.app.base.router.Router
import pdb.app.chat.ChatActivity
import pdb.app.chat.ChatFragment
import pdb.app.chat.ChatSessionTest
import pdb.app.chat.waitUntil
import pdb.app.fundation.CropImageFragment
import pdb.app.network.Language
import pdb.app.testing.drawToPng
import io.getstream.chat.android.client.ChatClient
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO
import unnamed.LoadState
import unnamed.StateValue
import stubserver.StubChat

/**
 * Groups through the group screens' model (ManageGroupInfoViewModel, behind NewGroupActivity and
 * the group settings): create with name, avatar and language; an empty name is refused; a group's
 * info loaded into the form; rename, mute and unmute, invite link, disband; leave from the info screen;
 * a group chat opened by its link while the group is refused once, opened by Tap to retry.
 */
@RunWith(RobolectricTestRunner::class)
class GroupJobTest : ChatSessionTest() {

    private val avatar by lazy { File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png").also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) } }

    private fun newGroupModel(name: String): ManageGroupInfoViewModel = ManageGroupInfoViewModel().apply {
        init(null)
        renameGroup(name)
        selectLanguage(Language("en", "English"))
        // The avatar as the crop screen hands it back: a small PNG, uploaded by the model.
        onCropedAvatar(CropImageFragment.CropResult(Uri.fromFile(avatar), ImageType.PNG))
    }

    /** "Night owls", created through the model, as the server holds it. */
    private fun createdGroup(): StubChat.Group {
        val created = newGroupModel("Night owls").also { it.createGroup() }
        waitUntil("the group") { created.state.value.createState.data == LoadState.SUCCESS }
        return session.server.chat.groups.values.single()
    }

    @Test
    fun createsAGroupWithNameAvatarAndLanguage() {
        val model = newGroupModel("Night owls")
        assertTrue(model.state.value.isReadyToCreate())

        model.createGroup()

        waitUntil("the group") { model.state.value.createState.data == LoadState.SUCCESS }
        val group = session.server.chat.groups.values.single()
        assertEquals("Night owls", group.name)
        assertEquals("en", group.languageID)
        assertEquals(setOf(session.me), group.members)
    }

    @Test
    fun anEmptyNameIsRefused() {
        val model = newGroupModel("")
        assertFalse(model.state.value.isReadyToCreate())

        model.createGroup()

        waitUntil("the refusal") { model.state.value.createState.data == LoadState.ERROR }
        assertTrue(session.server.chat.groups.isEmpty())
    }

    @Test
    fun theOwnerRenamesMutesSharesAndDisbands() {
        val group = createdGroup()

        val model = ManageGroupInfoViewModel().apply { init(group.cid) }
        waitUntil("the group info") { model.state.value.groupInfo.data?.data != null }
        // The form shows the group as it is, and its owner may disband it.
        with(model.state.value) {
            assertEquals("Night owls", name.data)
            assertEquals("en", language.data?.id)
            assertEquals("English", language.data?.name)
            assertEquals(listOf(session.me), members.data?.map { it.user.id })
            assertEquals("admin", memberType.data)
            // The picture is at an address the server serves.
            assertArrayEquals(avatar.readBytes(), URL(avatarResult.data!!.uri.toString()).readBytes())
        }

        model.renameGroup("Owls")
        waitUntil("the rename") { group.name == "Owls" }

        // The app's client (built by ChatManager once the mute asks for it); read without blocking the main thread.
        fun muted() = runCatching { ChatClient.instance() }.getOrNull()?.getCurrentUser()?.channelMutes?.any { it.channel?.cid == group.cid } == true
        model.updateMuteState(true)
        waitUntil("the mute") { muted() && model.state.value.muteState.data == true }
        // The screen's mute toggle sends the opposite of the state shown: it can be undone.
        model.updateMuteState(model.state.value.muteState.data != true)
        waitUntil("the unmute") { !muted() && model.state.value.muteState.data == false }

        val link = runBlocking { model.getShareLink(group.id).first() }
        assertTrue(link.link.contains(group.id))

        model.disbandGroup()
        waitUntil("the disband") { model.state.value.state.data == LoadState.SUCCESS && session.server.chat.groups.isEmpty() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aMemberLeaves() {
        val group = createdGroup()
        group.members += session.bob
        // bob's app leaves the group.
        val bobToken = session.server.store.issueTokens(session.bob).get("accessToken").asString
        unnamed.LanguageConstants.updateToken(bobToken)

        // From the group's info, as the group chat opens it: Leave, confirmed, closes it.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val info = ManageGroupInfoFragment.newInstance(group.cid) as ManageGroupInfoFragment
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, info).commitNow()
        waitUntil("the group info") { info.viewModel.state.value.groupInfo.data != null }
        // Report and leave asks under its own name (it blocks no one); cancelled, the member stays.
        info.requireView().findViewById<View>(pdb.app.chat.R.id.ReportLeaveAction).performClick()
        val report = ShadowDialog.getLatestDialog()
        assertEquals("Report and leave", report.findViewById<TextView>(pdb.app.base.R.id.tvTitle).text.toString())
        drawToPng(report.window!!.decorView, "group-report-leave-confirm")
        report.findViewById<View>(pdb.app.base.R.id.common_cancel).performClick()
        assertTrue(session.bob in group.members)
        info.requireView().findViewById<View>(pdb.app.chat.R.id.LeaveAction).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirmation says what leaving does (it deletes no chat).
        assertEquals("Leave this group? You will no longer get its messages.", dialog.findViewById<TextView>(pdb.app.base.R.id.tvTitle).text.toString())
        drawToPng(dialog.window!!.decorView, "group-leave-confirm")
        dialog.findViewById<View>(pdb.app.base.R.id.common_ok).performClick()

        waitUntil("the leave") { session.bob !in group.members && screen.isFinishing }
        assertNull(session.server.chat.groups.values.single().members.firstOrNull { it == session.bob })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aGroupChatLinkRefusedOnceOpensOnTapToRetry() {
        val group = createdGroup()
        session.server.failWith("^GET /api/v2/groups/${group.id}$", "E50300", "Group service unavailable", times = 1)
        // Crashlytics ends the process on an uncaught exception; here it is kept, to be seen.
        val crashlytics = Thread.getDefaultUncaughtExceptionHandler()
        val uncaught = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            waitUntil("the route table") { initedRouteMap }
            Robolectric.buildActivity(FragmentActivity::class.java).setup()
            // The link as the launcher hands it to the router over home.
            assertTrue(Router.tryRoute(Uri.parse("pdb:///groupChats/${group.id}")))
            val screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
            val chat = screen.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
            fun retry() = chat.view?.findViewById<TextView>(pdb.app.base.R.id.common_retry_button)?.takeIf { it.isShown }
            waitUntil("the error") { retry() != null }
            assertEquals("Tap to retry", retry()!!.text.toString())
            assertEquals("Something went wrong", (retry()!!.parent as pdb.app.base.wigets.ErrorRetryView).textView.text.toString())
            drawToPng(screen, "group-chat-link-refused")
            retry()!!.performClick()

            val title = chat.requireView().findViewById<pdb.app.common.billing.UsernameView>(pdb.app.chat.R.id.tvChatUsername).textView
            waitUntil("the group's chat") { retry() == null && title.text.toString() == "Night owls" && chat.viewModel.getChatData()?.cid == group.cid }
            drawToPng(screen, "group-chat-link-retried")
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashlytics)
        }
    }
}
