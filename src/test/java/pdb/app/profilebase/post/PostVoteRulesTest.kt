package pdb.app.profilebase.post

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.repo.common.VoteType
import pdb.app.user.SignedInTest
import unnamed.LanguageConstants
import unnamed.PostApi

/**
 * How a post shown in the detail follows a vote before it is reloaded: the server's counts plus
 * the viewer's own vote, which a like, a dislike or an undo replaces.
 */
@RunWith(RobolectricTestRunner::class)
class PostVoteRulesTest : SignedInTest() {

    @Test
    fun aVoteReplacesTheViewersEarlierOne() {
        session.server.store.posts.getValue("t1").votes["u1"] = 1
        val post = runBlocking { LanguageConstants.retrofit().create(PostApi::class.java).getPost("b1", "t1") }.data.post!!
        assertEquals(1, post.voteUpCount())

        post.updateVote(VoteType.likeVote())
        assertEquals(2, post.voteUpCount())
        assertTrue(post.isVoteUp())

        post.updateVote(VoteType.dislikeVote())
        assertEquals(1, post.voteUpCount())
        assertEquals(1, post.voteDownCount())
        assertTrue(post.isVoteDown())

        post.updateVote(VoteType.unlikeVote())
        assertEquals(1, post.voteUpCount())
        assertEquals(0, post.voteDownCount())
        assertFalse(post.isVoteUp() || post.isVoteDown())
    }
}
