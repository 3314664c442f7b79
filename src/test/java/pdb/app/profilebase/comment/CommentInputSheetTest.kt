/*
 * Tests the comment input sheet on a post against a signed-in stub session. The sheet is shown in
 * a plain FragmentActivity, and the main looper is idled so its views exist. Typed text is sent
 * with the post button. The tests then wait with session.idleUntil for the reply in the stub
 * store's post record and check its content, author, images or audio. postSheet and postFrom share
 * setup and sending; postSheet also waits for canMakePost, so the bottom bar is set up before a
 * test taps it. Cases cover plain text, a picked photo, a GIF for a pro user, and a recorded clip
 * uploaded with the comment.
 */
package pdb.app.profilebase.comment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import pdb.app.base.R
import pdb.app.base.ui.BottomAction
import pdb.app.base.wigets.post.BaseAudioView
import pdb.app.base.wigets.post.PostBottomInputPanel
import pdb.app.common.UserContext
import pdb.app.testing.drawToPng
import pdb.app.user.SignedInTest
import stubserver.StubStore
import unnamed.SendSource

/** The comment sheet opened on a post: the typed text is posted as a reply and the sheet closes; a recorded clip goes with it. */
@RunWith(RobolectricTestRunner::class)
class CommentInputSheetTest : SignedInTest() {

    @Test
    fun aCommentTypedInTheSheetIsPostedUnderThePost() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The SendInfo's second value is the post key, "t1", under which the reply is later looked
        // up in the stub store.
        val sheet = BlockingCommentInputSheet.create(SendInfo("b1", "t1"), sendDirectlySource = SendSource.POST)
        sheet.show(activity.supportFragmentManager, "sheet")
        // Idling the main looper runs the pending show transaction, so the sheet's binding exists
        // before its views are used.
        shadowOf(Looper.getMainLooper()).idle()

        sheet.binding.etInput.setText("Nice analysis")
        sheet.binding.tvPost.performClick()

        val post = session.server.store.posts.getValue("t1")
        session.idleUntil { post.replies.any { it.content == "Nice analysis" } }
        // Exactly one matching reply from the session's user is expected, so a send made twice
        // fails.
        assertEquals(1, post.replies.count { it.content == "Nice analysis" && it.userId == session.userId })
        // The sheet is expected to dismiss itself after a successful post.
        session.idleUntil { activity.supportFragmentManager.findFragmentByTag("sheet") == null }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("sheet"))
    }

    /** A post's sheet, its bottom bar set up as the board allows (pictures and voice clips). */
    private fun postSheet(activity: FragmentActivity, enableReplyAudio: Boolean = false): BlockingCommentInputSheet {
        val sheet = BlockingCommentInputSheet.create(SendInfo("b1", "t1"), enableReplyAudio = enableReplyAudio, sendDirectlySource = SendSource.POST)
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        // canMakePost stays null until the reply resource model has loaded, so the test waits for
        // it before using the bottom bar.
        session.idleUntil { sheet.replyPostResourceViewModel.canMakePost.value != null }
        return sheet
    }

    /** [text] posted from [sheet]: the reply stored under the post. */
    private fun postFrom(sheet: BlockingCommentInputSheet, text: String): StubStore.ReplyRec {
        sheet.binding.etInput.setText(text)
        sheet.binding.tvPost.performClick()
        val post = session.server.store.posts.getValue("t1")
        // A longer timeout than the default, since sending goes through the stub server.
        session.idleUntil(10_000) { post.replies.any { it.content == text } }
        // single() fails if the text was stored more than once.
        return post.replies.single { it.content == text }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePhotoButtonOnAPostsSheetOpensThePickerAndThePictureIsSentWithTheComment() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = postSheet(activity)
        println("drawn: ${drawToPng(sheet.requireDialog().window!!.decorView, "comment-sheet-photo-button")}")
        sheet.requireView().findViewById<View>(R.id.ivPhoto).performClick()
        // The photo button shows a BottomAction fragment under the tag "BottomAction"; its album
        // action starts the system picker.
        session.idleUntil { activity.supportFragmentManager.findFragmentByTag("BottomAction") != null }
        (activity.supportFragmentManager.findFragmentByTag("BottomAction") as BottomAction)
            .requireDialog().findViewById<View>(R.id.get_photo_action_alubm).performClick()
        // Robolectric records the activity started for a result, so the picker's intent can be
        // checked and answered.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("image/*", picker.type)
        val picture = File(activity.cacheDir, "photo.png")
        // A real 60 by 60 PNG in the cache dir gives the picker result a file that can be read and
        // sent.
        picture.outputStream().use { Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // receiveResult hands the picker's answer to the activity as if the user had chosen the
        // picture.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        assertEquals(1, postFrom(sheet, "My type").images.size())
    }

    @Test
    fun aGifPickedFromTheSheetsListIsTheCommentsPicture() {
        // a Wings member, as the stub's user record says
        session.server.store.users[session.userId]!!.isPro = true
        UserContext.refreshUser()
        session.idleUntil { UserContext.requireContext.isProUser }
        val sheet = postSheet(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        sheet.requireView().findViewById<View>(R.id.ivGif).performClick()
        // The GIF button fills the top panels; their first child is the list of GIFs.
        val gifs = sheet.binding.topPanels.getChildAt(0) as RecyclerView
        session.idleUntil(10_000) { gifs.findViewHolderForAdapterPosition(0) != null }
        gifs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        sheet.binding.ivClearGif.performClick()

        val images = postFrom(sheet, "Hello!").images
        // The stored picture URL is the stub server's base URL plus the GIF's path.
        assertEquals(session.server.baseUrl + "gifs/hello.gif", images.single().asJsonObject.get("picURL").asString)
    }

    @Test
    fun aCommentWithAClipIsStoredAndListedWithIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Granting RECORD_AUDIO lets the recorder start without a permission prompt.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val sheet = postSheet(activity, enableReplyAudio = true)
        val panel = sheet.binding.bottomPanel.getChildAt(0) as PostBottomInputPanel
        panel.binding.ivAudio.performClick()
        listOf(R.id.viewRecording, R.id.viewRecording, R.id.ivConfirm).forEach { panel.recorderView.findViewById<View>(it).performClick() }
        // The recording as the recorder leaves it: its file, 3 s long.
        val clip = sheet.binding.topPanels.children.filterIsInstance<LinearLayout>().single().getChildAt(0) as BaseAudioView
        // The recorder's file gets 64 bytes so there is content to upload.
        val recorded = (clip.resource as File).apply { writeBytes(ByteArray(64)) }
        // The shadow retriever reports 3000 ms for that path, since no real recording or encoding
        // runs here.
        ShadowMediaMetadataRetriever.addMetadata(recorded.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")

        sheet.binding.etInput.setText("Listen")
        sheet.binding.tvPost.performClick()

        val post = session.server.store.posts.getValue("t1")
        // The longest timeout, as the clip is uploaded before the reply is created.
        session.idleUntil(20_000) { post.replies.any { it.content == "Listen" } }
        // The reply's audio metadata holds the upload key, which must match a stored upload.
        val key = post.replies.single { it.content == "Listen" }.audios.single().asJsonObject.get("metadata").asString
        assertTrue(session.server.store.uploads.containsKey(key))
        session.idleUntil { sheet.replyViewModel.uiState.value.createEvent != null }
        // The created comment's audio URL is built from the base URL, "files/" and that upload
        // key, so the listed comment points at the uploaded clip.
        assertEquals(session.server.baseUrl + "files/" + key, sheet.replyViewModel.uiState.value.createEvent?.comment?.audios()?.single()?.url)
    }
}
