package pdb.app.profilebase.post

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.profilebase.comment.SendInfo
import pdb.app.repo.common.VoteType
import pdb.app.user.SignedInTest
import unnamed.LoadState
import unnamed.SendResult

/** Post detail against the stub backend: the post, its votes, a reply, the replies list, a delete. */
@RunWith(RobolectricTestRunner::class)
class PostDetailJobTest : SignedInTest() {

    private val post get() = session.server.store.posts.getValue("t1")

    @Test
    fun opensAPostVotesItRepliesAndDeletesTheReply() {
        val model = PostCommentDetailViewModel()
        model.init("b1", "t1")
        session.idleUntil { model.postState.value.state == LoadState.SUCCESS }
        assertEquals("Which type are you?", model.postState.value.data?.content())

        // up, then undone, then down: the server keeps the caller's vote, the post shows it
        model.likeOP("b1", "t1", null, -1)
        session.idleUntil { post.votes[session.userId] == 1 }
        session.idleUntil { model.postState.value.data?.isVoteUp() == true }
        assertTrue(model.postState.value.data!!.isVoteUp())
        model.undoLikeOP("b1", "t1", null, -1, VoteType.likeVote())
        session.idleUntil { post.votes[session.userId] == null }
        assertNull(post.votes[session.userId])
        model.likeOP("b1", "t1", null, -1, VoteType.dislikeVote())
        session.idleUntil { post.votes[session.userId] == 2 }
        assertEquals(2, post.votes[session.userId])

        model.createComment(SendResult(SendInfo("b1", "t1", content = "INTJ here")))
        session.idleUntil { model.sendResults.value != null }
        val reply = model.sendResults.value?.comment
        assertEquals("INTJ here", reply?.content())
        assertEquals(listOf("INTJ here"), post.replies.map { it.content })

        val page = runBlocking { model.loadMoreCommentsFlow().toList() }.last()
        assertEquals(listOf("INTJ here"), page.items.orEmpty().map { it.content() })

        model.delete(reply!!, 0)
        session.idleUntil { post.replies.isEmpty() }
        assertTrue(post.replies.isEmpty())
    }
}
