package pdb.app.profilebase.comment

import android.Manifest
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import pdb.app.base.R
import pdb.app.base.wigets.post.BaseAudioView
import pdb.app.base.wigets.post.PostBottomInputPanel
import pdb.app.user.SignedInTest
import unnamed.SendSource

/** The comment sheet opened on a post: the typed text is posted as a reply and the sheet closes; a recorded clip goes with it. */
@RunWith(RobolectricTestRunner::class)
class CommentInputSheetTest : SignedInTest() {

    @Test
    fun aCommentTypedInTheSheetIsPostedUnderThePost() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = BlockingCommentInputSheet.create(SendInfo("b1", "t1"), sendDirectlySource = SendSource.POST)
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()

        sheet.binding.etInput.setText("Nice analysis")
        sheet.binding.tvPost.performClick()

        val post = session.server.store.posts.getValue("t1")
        session.idleUntil { post.replies.any { it.content == "Nice analysis" } }
        assertEquals(1, post.replies.count { it.content == "Nice analysis" && it.userId == session.userId })
        session.idleUntil { activity.supportFragmentManager.findFragmentByTag("sheet") == null }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("sheet"))
    }

    @Test
    fun aCommentWithAClipIsStoredAndListedWithIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val sheet = BlockingCommentInputSheet.create(SendInfo("b1", "t1"), enableReplyAudio = true, sendDirectlySource = SendSource.POST)
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        val panel = sheet.binding.bottomPanel.getChildAt(0) as PostBottomInputPanel
        session.idleUntil { panel.binding.ivAudio.isEnabled }
        panel.binding.ivAudio.performClick()
        listOf(R.id.viewRecording, R.id.viewRecording, R.id.ivConfirm).forEach { panel.recorderView.findViewById<View>(it).performClick() }
        // The recording as the recorder leaves it: its file, 3 s long.
        val clip = sheet.binding.topPanels.children.filterIsInstance<LinearLayout>().single().getChildAt(0) as BaseAudioView
        val recorded = (clip.resource as File).apply { writeBytes(ByteArray(64)) }
        ShadowMediaMetadataRetriever.addMetadata(recorded.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")

        sheet.binding.etInput.setText("Listen")
        sheet.binding.tvPost.performClick()

        val post = session.server.store.posts.getValue("t1")
        session.idleUntil(20_000) { post.replies.any { it.content == "Listen" } }
        val key = post.replies.single { it.content == "Listen" }.audios.single().asJsonObject.get("metadata").asString
        assertTrue(session.server.store.uploads.containsKey(key))
        session.idleUntil { sheet.replyViewModel.uiState.value.createEvent != null }
        assertEquals(session.server.baseUrl + "files/" + key, sheet.replyViewModel.uiState.value.createEvent?.comment?.audios()?.single()?.url)
    }
}
