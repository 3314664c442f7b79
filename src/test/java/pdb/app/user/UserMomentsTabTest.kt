package pdb.app.user

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pdb.app.base.router.Router
import pdb.app.common.UserContext
import pdb.app.profilebase.analysis.AnalysisVoteEditMainViewModel
import pdb.app.profilebase.comment.CommentDetailActivity
import pdb.app.profilebase.comment.CommentDetailFragment
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.post.Post
import pdb.app.testing.drawToPng
import pdb.app.testing.openScreen
import pdb.app.user.moments.MomentsAdapter
import unnamed.LoadState

/** The profile tab's Moments page: the posts and analyses the user wrote are listed as moments, with their text. */
@RunWith(RobolectricTestRunner::class)
class UserMomentsTabTest : SignedInTest("bob@example.com", ready = { UserContext.requireContext.userInfoFlow().value != null }) {

    // bob wrote the stub's post t1.

    @Test
    fun theUsersPostShowsAsAMomentWithItsText() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = UserMomentsTabFragment.newInstance(session.userId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // What the profile's pull to refresh does for its pages.
        fragment.onRefresh()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        val adapter = (list.adapter as ConcatAdapter).adapters.filterIsInstance<MomentsAdapter>().single()
        // Row 0 of the list is the "all posts" link above the moments.
        session.idleUntil(20_000) { adapter.itemCount > 0 && list.findViewHolderForAdapterPosition(1) != null }

        assertEquals("t1", adapter.getItem(0).requireTarget<Post>().id)
        val row = list.findViewHolderForAdapterPosition(1) as MomentsAdapter.PostViewHolder
        assertTrue(row.binding.feedContent.text.contains("Which type are you?"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theUsersAnalysisShowsAsAMomentAndATapOpensIt() {
        session.idleUntil(10_000) { Router.checkRouterInit() }
        val writer = AnalysisVoteEditMainViewModel()
        writer.saveAnalysis("p1", null, "Clearly an INTJ")
        session.idleUntil(10_000) { writer.analysisDetailFlow.value.state == LoadState.SUCCESS }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = UserMomentsTabFragment.newInstance(session.userId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.onRefresh()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        val adapter = (list.adapter as ConcatAdapter).adapters.filterIsInstance<MomentsAdapter>().single()
        session.idleUntil(20_000) { adapter.itemCount > 1 && list.findViewHolderForAdapterPosition(1) != null }

        // newest first: the analysis just written, then the post t1
        assertEquals("Clearly an INTJ", adapter.getItem(0).requireTarget<AnalysisDetailData>().content())
        assertEquals("t1", adapter.getItem(1).requireTarget<Post>().id)
        val row = list.findViewHolderForAdapterPosition(1) as MomentsAdapter.CommentViewHolder
        assertEquals("Clearly an INTJ", row.binding.tvCommentContent.text.toString())
        println("drawn: ${drawToPng(activity, "moments-analysis")}")

        row.binding.tvCommentContent.performClick()
        val intent = requireNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val detail = openScreen(CommentDetailActivity::class.java, intent).get()
        val page = detail.supportFragmentManager.fragments.filterIsInstance<CommentDetailFragment>().single()
        val rows = page.requireView().findViewById<RecyclerView>(pdb.app.profilebase.R.id.rvComments)
        session.idleUntil(10_000) { rows.findViewHolderForAdapterPosition(0) != null }
        val header = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(pdb.app.profilebase.R.id.tvCommentContent)
        assertEquals("Clearly an INTJ", header.text.toString())
    }
}
