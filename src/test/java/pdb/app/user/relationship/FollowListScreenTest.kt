package pdb.app.user.relationship

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pdb.app.common.UserContext
import pdb.app.fundation.ai.AIFriendFollowAdapter
import pdb.app.profilebase.UsersAdapter
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.ai.CreateAIFriendBody
import pdb.app.testing.drawToPng
import pdb.app.testing.openScreen
import pdb.app.testing.runFrames
import pdb.app.testing.shownTexts
import pdb.app.user.R
import pdb.app.user.SignedInTest
import pdb.app.user.UserProfileFragment
import unnamed.AiFriendApi
import unnamed.AppEvents
import unnamed.LanguageConstants
import unnamed.UserProfileEvent

/** The follower and following lists: a follower is followed back from its row; in pick mode a row is the pick. */
@RunWith(RobolectricTestRunner::class)
class FollowListScreenTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value != null }) {

    /**
     * Opens the follow lists of the signed-in user on tab [tab] (0 following, 1 followers), or only
     * that list to pick from when [pick]; gives the host and the shown list.
     */
    private fun open(tab: Int, pick: Boolean = false): Pair<FragmentActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = UserFollowListFragmentFragment().apply {
            arguments = bundleOf("uid" to session.userId, "title" to "carol")
            if (pick) requireArguments().putInt("scene", tab)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        screen.requireView().findViewById<ViewPager2>(pdb.app.user.R.id.pager).setCurrentItem(if (pick) 0 else tab, false)
        var list: RecyclerView? = null
        session.idleUntil {
            list = screen.childFragmentManager.fragments.filterIsInstance<FragmentFollowList>()
                .firstOrNull { it.isResumed && it.requireArguments().getInt("type") == tab }?.view as? RecyclerView
            list?.adapter is ConcatAdapter && list!!.rows().itemCount > 0 && list?.findViewHolderForAdapterPosition(0) != null
        }
        return activity to requireNotNull(list)
    }

    private fun RecyclerView.users() = (adapter as ConcatAdapter).adapters.filterIsInstance<UsersAdapter>().single()

    /** The list's rows: users, or AI friends on the AI friends tab (withLoadMore puts them first). */
    private fun RecyclerView.rows() = (adapter as ConcatAdapter).adapters.first()

    /** Creates AI friends "Bot 1".."Bot [count]" and follows the first [followed] as their page does. */
    private fun aiFriends(count: Int, followed: Int) {
        val api = LanguageConstants.retrofit().create(AiFriendApi::class.java)
        val ids = (1..count).map { runBlocking { api.createAiFriend(CreateAIFriendBody(name = "Bot $it")) }.data.communityAIFriend.id }
        ids.take(followed).forEach { AIFriendAPIModel().followOP(it, true) }
        session.idleUntil { ids.take(followed).all { session.server.store.aiFriends.getValue(it).get("isFollowing").asBoolean } }
    }

    @Test
    fun aFollowerIsFollowedBackFromTheFollowersList() {
        session.server.store.follow("u2", session.userId, true)
        val (_, list) = open(tab = 1)
        assertEquals("u2", list.users().getItem(0).id)

        list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(pdb.app.profilebase.R.id.ivFollowChatState).performClick()
        session.idleUntil { session.server.store.isFollowing(session.userId, "u2") }

        assertTrue(session.server.store.isFollowing(session.userId, "u2"))
    }

    @Test
    fun aRefusedFollowLeavesTheRowAsItWas() {
        session.server.store.follow("u2", session.userId, true)
        val (_, list) = open(tab = 1)
        val user = list.users().getItem(0)
        val before = user.followStatus()
        // The server no longer knows the user: it refuses the follow.
        session.server.store.users.remove("u2")

        list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(pdb.app.profilebase.R.id.ivFollowChatState).performClick()
        session.idleUntil { session.server.requests.any { it.startsWith("POST ") && it.contains("follow") } }
        session.idleUntil(500) { false }

        assertEquals(before, user.followStatus())
        assertEquals(false, session.server.store.isFollowing(session.userId, "u2"))
    }

    @Test
    fun inPickModeARowIsPostedAsThePickAndTheScreenCloses() {
        session.server.store.follow(session.userId, "u1", true)
        val picked = ArrayList<Any>()
        val (activity, list) = open(tab = 0, pick = true)
        val collector = MainScope().launch {
            AppEvents.observe { if (it is UserProfileEvent) picked.add(it.user.id) }
        }
        session.idleUntil(500) { false }

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        session.idleUntil { picked.isNotEmpty() }
        collector.cancel()

        assertEquals(listOf("u1"), picked)
        assertTrue(activity.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSecondPageOfFollowersEndsTheListOnce() {
        // 12 followers: the second page comes while the first is listed.
        (1..12).forEach {
            session.server.store.account("f$it", "fan$it", null)
            session.server.store.follow("f$it", session.userId, true)
        }
        val (_, list) = open(tab = 1)
        session.idleUntil {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.users().itemCount == 12 && !list.users().hasMoreData()
        }
        session.idleUntil {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) != null
        }
        list.itemAnimator?.endAnimations()
        drawToPng(list, "follow-list-end")

        // The end is told once, by the list's status view (not by the adapter's end footer too).
        assertEquals(1, shownTexts(list, "No more to show"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAIFriendsTheUserFollowsAreListedPageByPage() {
        // 13 AI friends, 12 followed as their page follows them: the second page comes while the first is listed.
        aiFriends(count = 13, followed = 12)

        val (_, list) = open(tab = 2)
        val friends = list.rows() as AIFriendFollowAdapter
        session.idleUntil {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            friends.itemCount == 12 && !friends.hasMoreData()
        }
        assertEquals((1..12).map { "Bot $it" }.toSet(), (0 until friends.itemCount).map { (friends.getItem(it) as AIFriendBean).name }.toSet())

        list.scrollToPosition(0)
        session.idleUntil(500) { false }
        drawToPng(list, "follow-list-ai-friends")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theProfilesFollowListsOpenAtTheirFirstRow() {
        // Five each way, and five AI friends followed: more rows than the screen holds.
        (1..5).forEach {
            session.server.store.account("f$it", "fan$it", null)
            session.server.store.follow("f$it", session.userId, true)
            session.server.store.follow(session.userId, "f$it", true)
        }
        aiFriends(count = 5, followed = 5)
        // The own profile, not made visible (its blur never lets the looper settle); its Following opens the lists.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        val profile = UserProfileFragment.newInstance(session.userId)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        val following = profile.requireView().findViewById<TextView>(R.id.tvFollowing)
        session.idleUntil { following.text.startsWith("5") }
        following.performClick()
        val screen = openScreen(UserFollowListActivity::class.java, requireNotNull(shadowOf(host).nextStartedActivity)).get()

        val pager = screen.findViewById<ViewPager2>(R.id.pager)
        for (tab in 0..2) {
            pager.setCurrentItem(tab, false)
            var list: RecyclerView? = null
            runFrames(5_000) {
                list = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<FragmentFollowList>()
                    .firstOrNull { it.isResumed && it.requireArguments().getInt("type") == tab }?.view as? RecyclerView
                list?.rows()?.itemCount == 5
            }
            runFrames(300)
            list!!.itemAnimator?.endAnimations()
            drawToPng(screen, "follow-list-first-$tab")
            // The first row sits at the list's top, not above it under the tabs.
            assertEquals(0, list!!.findViewHolderForAdapterPosition(0)?.itemView?.top)
        }
    }
}
