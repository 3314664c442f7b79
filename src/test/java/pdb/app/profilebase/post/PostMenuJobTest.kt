package pdb.app.profilebase.post

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import pdb.app.base.R
import pdb.app.user.SignedInTest
import unnamed.LoadState

/** The more menu of a post by someone else: its rows show their words, report opens the rules picker, block asks first and then blocks the author. */
@RunWith(RobolectricTestRunner::class)
class PostMenuJobTest : SignedInTest() {

    private val author get() = session.server.store.posts.getValue("t1").userId

    /** Loads post t1 as the post screen does and opens its more menu; gives the activity and the menu's view. */
    private fun openMenu(): Pair<FragmentActivity, View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val anchor = FrameLayout(activity)
        activity.setContentView(anchor)
        val model = PostCommentDetailViewModel()
        model.init("b1", "t1")
        session.idleUntil { model.postState.value.state == LoadState.SUCCESS }
        model.moreAction(activity.supportFragmentManager, model.postState.value.data!!, anchor, -1, boardInfo = model.board)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    @Test
    fun reportOpensTheRulesPickerForThePost() {
        val (activity, menu) = openMenu()
        // the row shows its word (a text size of 0 drew none)
        assertTrue(menu.findViewById<TextView>(R.id.common_report).textSize > 0f)
        menu.findViewById<View>(R.id.common_report).performClick()
        session.idleUntil { activity.supportFragmentManager.findFragmentByTag("ReportRulesPickerSheet") != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ReportRulesPickerSheet"))
    }

    @Test
    fun blockAsksFirstAndThenBlocksTheAuthor() {
        val (_, menu) = openMenu()
        menu.findViewById<View>(R.id.common_block).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nothing is sent before the confirmation
        assertTrue(session.server.store.blocks[session.userId].isNullOrEmpty())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.common_block).performClick()
        session.idleUntil { session.server.store.blocks[session.userId]?.contains(author) == true }
        assertTrue(session.server.store.blocks[session.userId]!!.contains(author))
    }
}
