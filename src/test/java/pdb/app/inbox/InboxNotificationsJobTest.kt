/*
 * Drives InboxActivity and HomeActivity against the stub backend's notice store. Tests seed
 * notices with server.store.notify and follows, then open the inbox and tap a count's space to
 * open its tab fragment. open waits until that tab's adapter holds InboxMessage items. tap and
 * rows reach rows only through view holders the RecyclerView has bound, so they wait for layout.
 * One test creates likes and replies through the app's community and analysis APIs, switching
 * tokens between calls, so the stored notices come from the stub's own rules. The badge test
 * counts inbox count requests to prove that returning to the tab asks for the counts again.
 */
package pdb.app.inbox

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import pdb.app.HomeActivity
import pdb.app.base.wigets.BadgeView
import pdb.app.inbox.tabs.FollowersInboxPagerFragment
import pdb.app.inbox.tabs.LikesInboxPagerFragment
import pdb.app.inbox.tabs.RepliesMentionInboxPagerFragment
import pdb.app.inbox.tabs.SystemInboxPagerFragment
import pdb.app.profilebase.comment.CommentReplyDetailActivity
import pdb.app.profilebase.comment.CommentReplyDetailFragment
import pdb.app.profilebase.post.PostCommentDetailActivity
import pdb.app.profilebase.post.PostCommentReplyDetailActivity
import pdb.app.repo.analysis.AnalysisCommentReqBody
import pdb.app.repo.analysis.ReplyAnalysisReqBody
import pdb.app.repo.common.VoteType
import pdb.app.repo.inbox.InboxMessage
import pdb.app.repo.post.PostReplyReqBody
import pdb.app.testing.StubBackendTest
import pdb.app.testing.drawToPng
import pdb.app.testing.runFrames
import pdb.app.testing.shownTexts
import pdb.app.testing.signIn
import unnamed.AnalysisApi
import unnamed.CommunityApi
import unnamed.LanguageConstants

/**
 * The inbox's notification tabs (InboxActivity): the counts on each entry, each tab listing its
 * own kind of notification, deleting one, and a tap on one opening what it is about.
 */
@RunWith(RobolectricTestRunner::class)
class InboxNotificationsJobTest : StubBackendTest() {

    /** Crashlytics ends the process on an uncaught exception; here it is only printed. */
    @Before
    fun printUncaught() = Thread.setDefaultUncaughtExceptionHandler { t, e ->
        System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}")
    }

    /**
     * Only the badge test sets it; closeHome tears it down when set, and runCatching swallows
     * teardown errors.
     */
    private var home: ActivityController<HomeActivity>? = null

    @After
    fun closeHome() {
        runCatching { home?.pause()?.stop()?.destroy() }
    }

    /**
     * Goes through the store's account call and returns u3's id, used wherever a notice needs its
     * actor.
     */
    private fun carol() = server.store.account("u3", "carol", "carol@example.com").id

    private fun openInbox(): Pair<FragmentActivity, InboxFragment> {
        val activity = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
        val inbox = waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<InboxFragment>().firstOrNull()?.takeIf { it.view != null }
        }
        return activity to inbox
    }

    private inline fun <reified F : AbsInboxPagerFragment> open(activity: FragmentActivity, inbox: InboxFragment, space: Int): List<InboxMessage> {
        // space is the clickable area of one count row, such as R.id.likeSpace; clicking it adds
        // the tab fragment F to the activity's manager.
        inbox.requireView().findViewById<View>(space).performClick()
        val tab = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.takeIf { it.view != null } }
        // The wait ends only when the tab lists at least one notice, so callers need a tab with
        // seeded notices.
        return waitFor { tab.inboxAdapter.items.filterIsInstance<InboxMessage>().takeIf { it.isNotEmpty() } }
    }

    /** Taps the row of the notice that reads [content], as a user does; the screen it starts. */
    private fun tap(activity: FragmentActivity, tab: AbsInboxPagerFragment, content: String): android.content.Intent {
        // The adapter position of the notice whose content equals the given text.
        val position = tab.inboxAdapter.items.indexOfFirst { (it as? InboxMessage)?.content() == content }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvInbox)
        // The row is clicked only once RecyclerView has bound a holder at that position, that is,
        // after layout.
        waitFor { list.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        // The intent of the next activity started from this activity, for the caller to check.
        return waitFor { startedActivity(activity) }
    }

    /** The title and text each row of [tab] shows. */
    private fun rows(tab: AbsInboxPagerFragment): List<Pair<String, String>> {
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvInbox)
        // Reads every item index through its bound holder, waiting for each to be laid out.
        return tab.inboxAdapter.items.indices.map { position ->
            val row = waitFor { list.findViewHolderForAdapterPosition(position) }.itemView
            row.findViewById<TextView>(R.id.tvTitle).text.toString() to row.findViewById<TextView>(R.id.tvContent).text.toString()
        }
    }

    @Test
    fun likesAreCountedListedAndDeleted() {
        val me = signIn("alice@example.com")
        // One notice from u3 and, below, a follow from u3: the likes badge must read 1, followers
        // 1, and replies stay hidden.
        server.store.notify(me, 1, 4, carol(), "liked your post")
        server.store.follow("u3", me, true)
        val (activity, inbox) = openInbox()

        val view = inbox.requireView()
        waitFor { view.findViewById<TextView>(R.id.likeBadge).text.toString().takeIf { it == "1" } }
        assertEquals("1", view.findViewById<TextView>(R.id.followersBadge).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.repliesBadge).visibility)

        val likes = open<LikesInboxPagerFragment>(activity, inbox, R.id.likeSpace)
        val like = likes.single()
        assertEquals("liked your post", like.title(activity))
        assertEquals("carol", like.users().single().name())

        val tab = activity.supportFragmentManager.fragments.filterIsInstance<LikesInboxPagerFragment>().single()
        // Deletion goes through the tab's view model; afterwards the tab's list must empty.
        tab.viewModel.deleteInbox(like.id, like.source(), 0)
        waitFor { tab.inboxAdapter.items.takeIf { it.isEmpty() } }
        // The follow is stored as its own notice, so after the like is deleted it is the only one
        // left.
        assertEquals(listOf("started following you"), server.store.inbox[me]!!.map { it.get("sourceTitle").asString })
    }

    @Test
    fun eachTabListsItsOwnKind() {
        val me = signIn("alice@example.com")
        server.store.notify(me, 1, 4, carol(), "liked your post")
        server.store.notify(me, 1, 2, "u3", "replied to you", "nice one")
        server.store.follow("u3", me, true)
        // A notice with no actor, for the system tab.
        server.store.notify(me, 2, 6, null, "Welcome to PDB")
        val (activity, inbox) = openInbox()

        assertEquals(listOf("started following you"),
            open<FollowersInboxPagerFragment>(activity, inbox, R.id.followerSpace).map { it.title(activity) })
        // Pops the opened tab so the inbox's spaces are on screen again for the next open.
        activity.supportFragmentManager.popBackStackImmediate()
        assertEquals(listOf("nice one"),
            open<RepliesMentionInboxPagerFragment>(activity, inbox, R.id.repliesSpace).map { it.content() })
        activity.supportFragmentManager.popBackStackImmediate()
        assertEquals(listOf("Welcome to PDB"),
            open<SystemInboxPagerFragment>(activity, inbox, R.id.systemSpace).map { it.title(activity) })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNoticeOpensWhatItIsAbout() {
        // carol likes and answers bob's post and answers his analysis of Sherlock; alice answers carol there
        fun signedAs(id: String) = LanguageConstants.updateToken(server.store.issueTokens(id).get("accessToken").asString)
        // Services built from the app's Retrofit client, so each call carries whatever token
        // signedAs set last.
        val community = LanguageConstants.retrofit().create(CommunityApi::class.java)
        val analyses = LanguageConstants.retrofit().create(AnalysisApi::class.java)
        val carolsReply = runBlocking {
            // u2 first writes an analysis on p1, so the later replies have something to answer.
            signedAs("u2")
            val analysis = analyses.fetchAnalysisComment("p1", AnalysisCommentReqBody("Clearly an INTP")).data.analysis.id
            signedAs(carol())
            // u3 likes post t1 on board b1 and replies to it; these notices reach the post's
            // author, the inbox read below.
            community.voteOnPost("b1", "t1", VoteType.likeVote())
            community.createReply("b1", "t1", PostReplyReqBody(null, "INFJ here"))
            // u3's reply to the analysis; its id is kept both as the parent of u1's answer and to
            // match the thread screen's loaded item.
            val reply = analyses.fetchReplyAnalysis("p1", analysis, ReplyAnalysisReqBody("", "INTP for sure")).data.analysisReply.id
            signedAs("u1")
            // u1 answers u3's reply by passing its id as the parent.
            analyses.fetchReplyAnalysis("p1", analysis, ReplyAnalysisReqBody(reply, "Agreed"))
            reply
        }
        // a reply under a reply tells that reply's author, not the analysis's
        assertEquals(listOf("Agreed"), server.store.inbox["u3"].orEmpty().map { it.getAsJsonObject("sourceContent").get("content").asString })
        // The inbox opened below reads the notices of the account signed in here.
        signIn("bob@example.com")
        val (activity, inbox) = openInbox()

        open<LikesInboxPagerFragment>(activity, inbox, R.id.likeSpace)
        val likes = activity.supportFragmentManager.fragments.filterIsInstance<LikesInboxPagerFragment>().single()
        // the row's title says what happened, its text which post
        assertEquals(listOf("liked your post" to "Hello"), rows(likes))
        // Renders the screen to a PNG and prints where it went; nothing is asserted on it.
        println("drawn: ${drawToPng(activity, "inbox-like-row")}")
        val post = tap(activity, likes, "Hello")
        assertEquals(PostCommentDetailActivity::class.java.name, post.component?.className)
        assertEquals("t1", post.getStringExtra("postId"))
        // Returns to the inbox's spaces; the started activity was only recorded, never run.
        activity.supportFragmentManager.popBackStackImmediate()

        open<RepliesMentionInboxPagerFragment>(activity, inbox, R.id.repliesSpace)
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<RepliesMentionInboxPagerFragment>().single()
        // Two reply notices, the analysis reply listed before the post reply.
        assertEquals(listOf("replied to you" to "INTP for sure", "replied to you" to "INFJ here"), rows(tab))
        // the post reply's thread: its post and the reply (the screen itself is the post reply screen's test's)
        val postReply = tap(activity, tab, "INFJ here")
        assertEquals(PostCommentReplyDetailActivity::class.java.name, postReply.component?.className)
        assertEquals("t1", postReply.getStringExtra("postId"))
        // replyId must be the id of the only reply stored on t1, the one u3 wrote.
        assertEquals(server.store.posts.getValue("t1").replies.single().id, postReply.getStringExtra("replyId"))

        // the analysis reply's thread opens on it, with the reply under it; its arrow closes it
        val intent = tap(activity, tab, "INTP for sure")
        assertEquals(CommentReplyDetailActivity::class.java.name, intent.component?.className)
        val thread = Robolectric.buildActivity(CommentReplyDetailActivity::class.java, intent).setup().get()
        val fragment = waitFor { thread.supportFragmentManager.fragments.filterIsInstance<CommentReplyDetailFragment>().firstOrNull() }
        // Waits until the thread screen's state has loaded u3's reply by id, then checks its text.
        assertEquals("INTP for sure", waitFor { fragment.viewModel.state.value.data?.takeIf { it.id() == carolsReply } }.content())
        // u1's answer must be shown exactly once under it.
        waitFor { (shownTexts(thread.window.decorView, "Agreed") == 1).takeIf { it } }
        fragment.requireView().findViewById<View>(pdb.app.base.R.id.nav_back).performClick()
        waitFor { thread.isFinishing.takeIf { it } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun readNoticesStayReadAfterAnotherTabAndBack() {
        val me = signIn("alice@example.com")
        // Two notices of one kind and three of another from u2: the badges must read 2 and 3, and
        // the home tab's badge their sum, 5.
        repeat(2) { server.store.notify(me, 1, 4, "u2", "liked your post") }
        repeat(3) { server.store.notify(me, 1, 2, "u2", "replied to you", "nice one $it") }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().also { home = it }.get()
        val nav = activity.findViewById<ViewGroup>(pdb.app.R.id.homeBottomNavView)
        nav.findViewById<View>(pdb.app.R.id.tab_inbox).performClick()
        val tab = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<InboxV2Fragment>().firstOrNull { it.view != null } }
        // The inbox page is a child of InboxV2Fragment, and each is used only once its view
        // exists.
        val inbox = waitFor { tab.childFragmentManager.fragments.filterIsInstance<InboxFragment>().firstOrNull { it.view != null } }
        // Likes, Replies & mentions and the home tab's badge, "" when hidden
        fun badges() = (listOf<TextView>(inbox.requireView().findViewById(R.id.likeBadge), inbox.requireView().findViewById(R.id.repliesBadge)) +
            nav.children.filterIsInstance<BadgeView>()).map { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
        waitFor { badges().takeIf { it == listOf("2", "3", "5") } }
        println("drawn: ${drawToPng(activity, "inbox-badges-unread")}")

        // each tab opened and closed with its back arrow clears its badge
        for (space in listOf(R.id.likeSpace, R.id.repliesSpace)) {
            inbox.requireView().findViewById<View>(space).performClick()
            // The first pager with loaded items is the one just opened by the click.
            val page = waitFor { tab.childFragmentManager.fragments.filterIsInstance<AbsInboxPagerFragment>().firstOrNull { it.inboxAdapter.items.isNotEmpty() } }
            page.requireView().findViewById<View>(pdb.app.base.R.id.nav_back).performClick()
            // The page's view is null once the back arrow has removed it.
            waitFor { page.takeIf { it.view == null } }
        }
        waitFor { badges().takeIf { it == listOf("", "", "") } }

        // another tab and back asks the counts again: the notices read stay read
        nav.findViewById<View>(pdb.app.R.id.tab_community).performClick()
        // Lets the other tab settle so its requests are done before the baseline is counted.
        settle(100)
        // Baseline number of count requests; returning to the inbox must raise it.
        val asked = server.requests.count { it.startsWith("GET /api/v2/users/$me/inbox/count") }
        nav.findViewById<View>(pdb.app.R.id.tab_inbox).performClick()
        waitFor { server.requests.count { it.startsWith("GET /api/v2/users/$me/inbox/count") }.takeIf { it > asked } }
        // Lets frames run while the badges differ from all empty, so a late count response that
        // brought them back would show before the final check.
        runFrames(500) { badges() != listOf("", "", "") }
        println("drawn: ${drawToPng(activity, "inbox-badges-read")}")
        assertEquals(listOf("", "", ""), badges())
    }
}
