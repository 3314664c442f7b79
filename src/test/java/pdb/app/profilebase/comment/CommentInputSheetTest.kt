package pdb.app.profilebase.comment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.user.SignedInTest
import unnamed.SendSource

/** The comment sheet opened on a post: the typed text is posted as a reply and the sheet closes. */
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
}
