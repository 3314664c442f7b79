/*
 * Robolectric tests for PostCommentDetailViewModel, driven directly with a signed-in session, and
 * for the stub server's injected failures. Vote outcomes are read from VoteEvent posts on
 * AppEvents, send outcomes from sendResults, and load outcomes from postState. session.idleUntil
 * runs work until its condition holds.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.profilebase.comment.SendInfo
import pdb.app.repo.common.VoteType
import pdb.app.user.SignedInTest
import unnamed.AppEvents
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.PostApi
import unnamed.SendResult
import unnamed.VoteEvent

/** The rules the post detail rests on: vote rollback, failed sends, a missing post, pending replies. */
@RunWith(RobolectricTestRunner::class)
class PostDetailRulesTest : SignedInTest() {

    @Test
    fun aRefusedLikeIsRolledBackButARefusedDislikeStays() {
        val events = mutableListOf<VoteEvent>()
        // Collected on the main dispatcher; idleUntil { true } lets the subscription start before
        // any vote is cast.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { AppEvents.subscribe { if (it is VoteEvent) events += it } }
        session.idleUntil { true }
        // From here on, every vote request for t1 is refused with E50000.
        session.server.failWith(".*/posts/t1/vote", "E50000")
        val model = PostCommentDetailViewModel()

        model.likeOP("b1", "t1", null, 3)
        session.idleUntil { events.size == 2 }
        // The like is shown at once, then answered with an unlike once refused; the event keeps
        // the position passed in, 3.
        assertEquals(listOf(VoteType.likeVote(), VoteType.unlikeVote()), events.map { it.vote })
        assertEquals(3, events.last().position)

        events.clear()
        model.likeOP("b1", "t1", null, 3, VoteType.dislikeVote())
        session.idleUntil { events.size == 2 }
        // A refused dislike emits the same dislikeVote twice with no rollback, yet the store holds
        // no vote for the user.
        assertEquals(listOf(VoteType.dislikeVote(), VoteType.dislikeVote()), events.map { it.vote })
        assertNull(session.server.store.posts.getValue("t1").votes[session.userId])
        // Cancelled so the subscription does not outlive this test.
        scope.cancel()
    }

    @Test
    fun aFailedReplyIsAnsweredWithoutAComment() {
        session.server.failWith(".*/posts/t1/replies", "E50000")
        val model = PostCommentDetailViewModel()
        model.createComment(SendResult(SendInfo("b1", "t1", content = "hi")), position = 2)
        session.idleUntil { model.sendResults.value != null }
        assertNull(model.sendResults.value!!.comment)
        // A failed send still posts a result, with a null comment and the caller's position.
        assertEquals(2, model.sendResults.value!!.position)
    }

    @Test
    fun aDeletedPostEndsInError() {
        val model = PostCommentDetailViewModel()
        // The id "gone" is not in the stub store.
        model.init("b1", "gone")
        session.idleUntil { model.postState.value.state == LoadState.ERROR }
        assertEquals(LoadState.ERROR, model.postState.value.state)
    }

    @Test
    fun aPendingReplyIsOnlyGivenToItsComment() {
        val model = PostCommentDetailViewModel()
        model.setPendingReply("c1", "r9")
        // A pending reply is handed out once, and only for the comment it was set on.
        assertEquals("r9", model.consumeReplyId("c1"))
        assertNull(model.consumeReplyId("c2"))
        assertNull(model.consumeReplyId("c1"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun editingAReplyNeedsTheSharedModel() {
        val model = PostCommentDetailViewModel()
        // A real post is fetched from the stub; editing it on a fresh model with nothing else set
        // up must throw IllegalArgumentException.
        val post = runBlocking { LanguageConstants.retrofit().create(PostApi::class.java).getPost("b1", "t1") }.data.post!!
        model.editComment(post, SendResult(SendInfo("b1", "t1", content = "x")), 0)
    }
}
