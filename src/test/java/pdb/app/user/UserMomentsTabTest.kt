package pdb.app.user

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.common.UserContext
import pdb.app.repo.post.Post
import pdb.app.user.moments.MomentsAdapter

/** The profile tab's Moments page: the posts the user wrote are listed as moments, with their text. */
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
}
