package pdb.app.profilebase.post

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.profilebase.comment.SendInfo
import pdb.app.repo.common.VoteType
import pdb.app.testing.openScreen
import pdb.app.testing.shownTexts
import pdb.app.user.SignedInTest
import stubserver.StubStore
import unnamed.AppEvents
import unnamed.CommunityApi
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.SendResult
import unnamed.VoteEvent

/** Post detail against the stub backend: the post, its votes, a reply, the replies list, a delete; following its author from a feed row's page. */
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

    @Test
    fun thePostAndItsReplyLikedBackToBackAreBothLiked() {
        post.replies.add(StubStore.ReplyRec("r1", post.userId, "INTP", null))
        val model = PostCommentDetailViewModel()
        model.init("b1", "t1")
        session.idleUntil { model.postState.value.state == LoadState.SUCCESS }

        val votes = mutableListOf<VoteEvent>()
        val watcher = CoroutineScope(Dispatchers.Unconfined)
        watcher.launch { AppEvents.subscribe<VoteEvent> { votes += it } }
        // the reply's like is tapped while the post's request is still out
        model.likeOP("b1", "t1", null, -1)
        model.likeOP("b1", "t1", "r1", 0)
        // each like is shown at once, then again once the server has taken it
        session.idleUntil { votes.size == 4 }
        watcher.cancel()
        assertEquals(mapOf("t1" to 2, "r1" to 2), votes.groupingBy { it.id }.eachCount())
        assertEquals(1, post.votes[session.userId])
        assertEquals(1, post.replies.single().votes[session.userId])
    }

    @Test
    fun aPostOpenedFromItsFeedRowFollowsItsAuthorFromTheTopBar() {
        // As a feed row opens it: the row's post handed over, then the page.
        val row = runBlocking { LanguageConstants.retrofit().create(CommunityApi::class.java).getHomeFeeds(null) }
            .data.results.single { it.postId() == "t1" }
        session.idleUntil { Router.checkRouterInit() }
        PostCommentDetailViewModel.openComments(row)
        Router.toPost("t1", "b1")
        val page = openScreen(PostCommentDetailActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Closed even on failure: its model clears the handed-over post the other test would show.
        try {
            val follow = page.get().findViewById<View>(R.id.appTopBarFollowUser)
            session.idleUntil(10_000) { follow.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, follow.visibility)

            follow.performClick()
            session.idleUntil { session.server.store.isFollowing(session.userId, post.userId) }
            assertTrue(session.server.store.isFollowing(session.userId, post.userId))
            // The follow's bus event leaves the top bar's follow view and the card's comment line shown.
            session.idleUntil { shownTexts(follow, "Hi") == 1 }
            assertEquals(1, shownTexts(follow, "Hi"))
            assertEquals(1, shownTexts(page.get().findViewById(R.id.tvMakeCommentHolder), "Add a comment"))
        } finally {
            page.pause().stop().destroy()
        }
    }
}
