/*
 * Drives UserFollowListViewModel against the stub server. dealUserFollowState follows and then
 * unfollows user u1, and each step is confirmed by polling the server's store with
 * session.idleUntil. The following and follower flows are collected to the end, and their last
 * emission is checked.
 */
package pdb.app.user.relationship

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.repo.user.UserInfo
import pdb.app.user.SignedInTest
import unnamed.LanguageConstants
import unnamed.UserAPI

/** Follow and unfollow a user, and the following and follower lists (the follow list's model). */
@RunWith(RobolectricTestRunner::class)
class FollowJobTest : SignedInTest() {

    /**
     * Fetches u1 fresh from the stub on each call, so the second toggle gets the user info as it
     * is after the follow.
     */
    private fun alice(): UserInfo = runBlocking {
        LanguageConstants.retrofit().create(UserAPI::class.java).getUserInfo("u1").data.userInfo
    }

    @Test
    fun followsAndUnfollowsAUserAndListsThem() {
        val model = UserFollowListViewModel()

        // The first call follows; the stored follow is awaited because the request completes
        // asynchronously.
        model.dealUserFollowState(session.userId, alice(), 0)
        session.idleUntil { session.server.store.isFollowing(session.userId, "u1") }
        assertTrue(session.server.store.isFollowing(session.userId, "u1"))

        // toList collects the flow to its end, so last() is the final page state and not a loading
        // emission.
        val following = runBlocking { model.loadFollowing(session.userId).toList() }.last()
        assertEquals(listOf("u1"), following.items.orEmpty().map { it.id })
        val followers = runBlocking { model.loadFollowers("u1").toList() }.last()
        assertTrue(followers.items.orEmpty().any { it.id == session.userId })

        // The same call again, with the refreshed info, undoes the follow.
        model.dealUserFollowState(session.userId, alice(), 0)
        session.idleUntil { !session.server.store.isFollowing(session.userId, "u1") }
        assertFalse(session.server.store.isFollowing(session.userId, "u1"))
    }
}
