/*
 * Drives UserProfileActivity under Robolectric against a stub server whose store each test seeds
 * before opening the screen and inspects afterwards. A test opens a profile with an Intent
 * carrying the user id, waits through session.idleUntil until the view model or views reach the
 * expected state, then checks the screen, the server's store or its request log. Menu actions go
 * through the header's more button and the latest popup window, so the popup must be showing
 * before its item is clicked. The moments test changes posts before the screen opens, so the first
 * load already sees them.
 */
package pdb.app.user

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pdb.app.common.UserContext
import pdb.app.im.api.ChatIntentData
import pdb.app.repo.post.Post
import pdb.app.user.moments.MomentsAdapter
import stubserver.StubStore
import unnamed.LoadState
import pdb.app.testing.drawToPng
import pdb.app.testing.openScreen
import pdb.app.testing.runFrames

/**
 * Another user's profile (UserProfileActivity on alice, u1): block and report her from the header
 * menu, and start a chat with Hi; bob's (u2) Moments list his posts left past a page of deleted ones.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileJobsTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value != null }) {

    /** Opens alice's profile and waits until her info is shown. */
    private fun openAlice(): Pair<UserProfileActivity, HomeUserProfileViewModel> {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra("id", "u1")
        val activity = openScreen(UserProfileActivity::class.java, intent).get()
        val model = ViewModelProvider(activity)[HomeUserProfileViewModel::class.java]
        // Waits for both the loaded user and the more button, because menu() clicks ivMore at once
        // and would fail on a missing view.
        session.idleUntil { model.userInfo.value.data?.id == "u1" && activity.findViewById<View>(R.id.ivMore) != null }
        return activity to model
    }

    /** Taps the header's more button and then the menu item [id]. */
    private fun menu(activity: UserProfileActivity, id: Int) {
        activity.findViewById<View>(R.id.ivMore).performClick()
        // Robolectric keeps the most recently shown popup on the application shadow;
        // requireNotNull fails the test at once if the click showed none.
        val popup = requireNotNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
        popup.contentView.findViewById<View>(id).performClick()
    }

    @Test
    fun blocksAliceFromTheMenuThenUnblocksHer() {
        val (activity, model) = openAlice()

        menu(activity, R.id.commonBlock)
        // Waits on the model's status, then checks that the stub store's block set for the
        // signed-in user holds exactly u1.
        session.idleUntil { model.userInfo.value.data?.blockStatus() == "blocking" }
        assertEquals(setOf("u1"), session.server.store.blocks[session.userId])
        assertEquals("blocking", model.userInfo.value.data?.blockStatus())
        // A blocked user's page offers no chat.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvHi).visibility)

        menu(activity, R.id.commonUnblock)
        session.idleUntil { model.userInfo.value.data?.blockStatus() == "none" }
        // isNullOrEmpty accepts both a removed set and an emptied one.
        assertTrue(session.server.store.blocks[session.userId].isNullOrEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvHi).visibility)
    }

    @Test
    fun reportOpensTheUserReportSheet() {
        val (activity, _) = openAlice()

        menu(activity, pdb.app.base.R.id.common_report)
        // The sheet is found by its tag; its arguments carry the reported id and a ReportSource.
        session.idleUntil { activity.supportFragmentManager.findFragmentByTag("ReportRulesPickerSheet") != null }

        val sheet = activity.supportFragmentManager.findFragmentByTag("ReportRulesPickerSheet")
        assertNotNull(sheet)
        assertEquals("u1", sheet!!.requireArguments().getString("sourceId"))
        assertEquals(pdb.app.repo.report.ReportSource.USER, sheet.requireArguments().getSerializable("source"))
    }

    @Test
    @Config(qualifiers = "+night")
    fun atNightFollowIsReadableOnItsBar() {
        val (activity, _) = openAlice()
        val follow = activity.findViewById<TextView>(R.id.followView)
        session.idleUntil { follow.isShown }
        // The cast assumes the bar's background is a plain ColorDrawable and fails the test
        // otherwise.
        val bar = (activity.findViewById<View>(R.id.hiAndFollow).background as ColorDrawable).color
        assertEquals("Follow", follow.text.toString().trim())
        // The bar's alpha is forced to 255 so the contrast is measured against an opaque color;
        // 4.5 is the WCAG AA ratio for normal text.
        assertTrue("Follow on its bar", ColorUtils.calculateContrast(follow.currentTextColor, ColorUtils.setAlphaComponent(bar, 255)) >= 4.5)
    }

    @Test
    fun hiStartsAChatWithAlice() {
        val (activity, _) = openAlice()

        activity.findViewById<View>(R.id.tvHi).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below still
        // returns it.
        session.idleUntil { app.peekNextStartedActivity() != null }

        val intent = requireNotNull(app.nextStartedActivity)
        assertEquals("pdb.app.chat.ChatActivity", intent.component?.className)
        // The typed getParcelableExtra overload is deprecated from API 33, hence the suppression.
        @Suppress("DEPRECATION")
        val chat = intent.getParcelableExtra<ChatIntentData>("chatTargetInfo")!!
        assertEquals("u1", chat.targetUser?.id)
    }

    @Test
    fun aChatTheServerRefusesOpensNothing() {
        // alice blocked carol: her page still shows Hi, but the server refuses the chat.
        session.server.store.blocks.getOrPut("u1") { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add(session.userId)
        // The block is seeded before opening, so u1's set already holds the signed-in user when Hi
        // is tapped.
        val (activity, model) = openAlice()

        activity.findViewById<View>(R.id.tvHi).performClick()
        session.idleUntil { model.chatInfo.value.state == LoadState.ERROR }

        assertEquals(LoadState.ERROR, model.chatInfo.value.state)
        assertTrue(session.server.requests.contains("POST /api/v2/chats/create"))
        // A null next activity shows the refused chat launched no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun bobsMomentsListThePostsLeftPastAPageOfDeletedOnes() {
        // bob wrote t1 (the stub's) and then bp1..bp11, and deleted his newest ten (as the delete route does).
        (1..11).forEach { session.server.store.posts["bp$it"] = StubStore.PostRec("bp$it", "b1", "u2", "Post $it", "bob's post $it") }
        (2..11).forEach { session.server.store.posts.remove("bp$it")?.let(session.server.moments.deleted::add) }
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra("id", "u2")
        val activity = openScreen(UserProfileActivity::class.java, intent).get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val moments = (list.adapter as ConcatAdapter).adapters.filterIsInstance<MomentsAdapter>().single()
        // Allows up to 20 seconds for the moments to page past the deleted posts; the wait ends
        // once more than one item is listed.
        session.idleUntil(20_000) { moments.itemCount > 1 }

        // Of bp1..bp11, removing bp2..bp11 leaves bp1 and the stub's t1, listed in that order.
        assertEquals(listOf("bp1", "t1"), (0 until moments.itemCount).map { moments.getItem(it).requireTarget<Post>()?.id })
        // Row 0 of the list is the "all posts" link above the moments.
        val row = list.findViewHolderForAdapterPosition(1) as MomentsAdapter.PostViewHolder
        assertTrue(row.binding.feedContent.text.contains("bob's post 1"))
        // Runs frames first so the rows are laid out and settled before the screen is drawn to an
        // image.
        runFrames(1_000)
        println("drawn: ${drawToPng(activity, "bob-moments-past-deleted")}")
    }

    @Test
    fun theWingsTipKeepsTheLoadedProfileState() {
        val loaded = HomeUserProfileViewModel.UiState(loadState = LoadState.SUCCESS)
        // Applying ReminderStateReset to a SUCCESS state must leave its loadState unchanged.
        assertEquals(LoadState.SUCCESS, ReminderStateReset()(loaded).loadState)
    }
}
