/*
 * Tests CollectionDetailActivity and CollectionDetailViewModel against the stub backend. Each test
 * starts after a sign-in and the creation of a stub profile p1. A folder c1 holding p1 is added,
 * owned by bob or by the signed-in user. open() routes to that folder, opens the screen and waits
 * for the folder name to show, optionally forcing one failed load and a retry first. Several tests
 * measure and lay out the RecyclerView by hand at 1080×1920 before reading its rows. The last two
 * tests drive the model alone. One covers an optimistic like and its rollback, then a failed
 * removal that keeps the item. The other covers an unlike that brings the count to zero.
 */
package pdb.app.collections

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import pdb.app.base.R as BaseR
import pdb.app.base.router.Router
import pdb.app.base.wigets.ErrorRetryView
import pdb.app.collections.databinding.FragmentCollectionDetailBinding
import pdb.app.common.collections.CreateCollectionSheet
import pdb.app.common.databinding.SheetCreateCollectionBinding
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.testing.StubBackendTest
import pdb.app.testing.drawToPng
import pdb.app.testing.shownTexts
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import pdb.app.testing.texts
import stubserver.StubCollections
import unnamed.LoadState

/**
 * Collection detail: like another's folder, rename it, remove a listed item from its menu and
 * delete it as its author; a saved post is listed as the post; another's folder shows its item
 * when its list's page comes before the model's rows.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionDetailJobTest : StubBackendTest() {

    /**
     * The signed-in user's id, used both as a folder owner and to find this user's like.
     */
    private lateinit var userId: String

    @Before
    fun signInFirst() {
        userId = signIn("alice@example.com")
        // Profile p1 is the item the folders hold, and its name Sherlock is the text checked in
        // the rows.
        server.store.profile("p1", "Sherlock", "s1", "INTJ")
    }

    /**
     * Each call adds another folder with the id c1 to the stub, so a test calls it once; items
     * maps an item id to its kind.
     */
    private fun folder(owner: String) = StubCollections.Folder("c1", owner, "Detectives", "the good ones")
        .also { it.items["p1"] = "profile"; server.collections.folders.add(it) }

    /**
     * The screen as the app opens it (Router.toCollection), its folder shown; [resultFirst]: the
     * folder fails to open once and its retry opens it, its list's first page coming to the list
     * before the model's rows.
     */
    private fun open(resultFirst: Boolean = false): Triple<FragmentActivity, CollectionDetailFragment, FragmentCollectionDetailBinding> {
        // With times = 1, only the first folder load fails, so the retry can succeed.
        if (resultFirst) server.failWith("GET /api/v2/collections/c1$", "E50000", times = 1)
        // Router.toCollection only starts the activity; the started intent is then opened by the
        // test itself.
        assertTrue(Router.toCollection(null, null, "c1"))
        val intent = waitFor { startedActivity() }
        assertEquals(CollectionDetailActivity::class.java.name, intent.component?.className)
        val activity = openScreen(CollectionDetailActivity::class.java, intent).get()
        // Waits until the fragment exists and has its view, since the binding needs that view.
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CollectionDetailFragment>().firstOrNull()?.takeIf { it.view != null } }
        if (resultFirst) {
            // The failed first load shows an ErrorRetryView; the wait ends once its retry button
            // has been clicked.
            waitFor { retry(fragment.requireView()).takeIf { it } }
            resultBeforeRows(
                started = { FragmentCollectionDetailBinding.bind(fragment.requireView()).listStateLayout.currentState == LoadState.LOADING },
                stored = { fragment.viewModel.getItemListStateFlow().value.data != null })
        }
        val binding = FragmentCollectionDetailBinding.bind(fragment.requireView())
        // The folder name shows once the folder's meta has loaded.
        waitFor { binding.tvFolderName.text?.takeIf { it == "Detectives" } }
        return Triple(activity, fragment, binding)
    }

    @Test
    fun likesAnotherUsersFolder() {
        folder("u-bob")
        val (_, _, binding) = open()
        // The like button is visible on a folder owned by another user.
        assertEquals(android.view.View.VISIBLE, binding.ivLike.visibility)

        binding.ivLike.performClick()
        // The like is checked on the server under the signed-in user's id, then as the count on
        // screen.
        waitFor { server.details.collectionLikes["c1"]?.takeIf { userId in it } }
        waitFor { binding.tvLikeCount.text?.takeIf { it == "1" } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anotherUsersFolderShowsItsItemWhenItsPageComesBeforeItsRows() {
        folder("u-bob")
        val (activity, _, binding) = open(resultFirst = true)
        settle(300)
        // No empty placeholder and exactly one Sherlock row, so the page that arrived first was
        // not lost.
        assertEquals(0, shownTexts(binding.root, "Nothing here yet"))
        assertEquals(1, shownTexts(binding.rvCollectionItems, "Sherlock"))
        println("drawn: ${drawToPng(activity, "collection-detail-result-first")}")
    }

    @Test
    fun theAuthorRenamesTheFolderFromItsSheet() {
        folder(userId)
        val (activity, _, binding) = open()

        // The sheet is shown directly with the folder's id, name and description.
        CreateCollectionSheet.show(activity.supportFragmentManager, "c1", "Detectives", "the good ones")
        val sheet = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CreateCollectionSheet>().firstOrNull()?.view }
        val edit = SheetCreateCollectionBinding.bind(sheet)
        // The sheet fills in the folder's name first; the new name goes in after it.
        waitFor { edit.etName.text?.takeIf { it.toString() == "Detectives" } }
        edit.etName.setText("Sleuths")
        edit.tvConfirm.performClick()

        // The rename must reach the stub first, then the screen's title.
        waitFor { server.collections.folders.first().title.takeIf { it == "Sleuths" } }
        waitFor { binding.tvFolderName.text?.takeIf { it == "Sleuths" } }
    }

    @Test
    fun theAuthorRemovesAnItemThenDeletesTheFolder() {
        val folder = folder(userId)
        val (activity, fragment, binding) = open()
        val model = fragment.viewModel

        // The folder lists its item; the item's more menu removes it, once confirmed.
        val list = binding.rvCollectionItems
        val more = waitFor {
            // Measured and laid out by hand, so the RecyclerView creates child rows that can be
            // searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<View>(ProfileBaseR.id.ivProfileMore) }
        }
        // One item, one row.
        settle(100)
        // The first adapter of the ConcatAdapter holds the folder's items, and it must hold just
        // one.
        assertEquals(1, (list.adapter as ConcatAdapter).adapters.first().itemCount)
        more.performClick()
        settle()
        // The more button opens a popup; its remove entry then asks for confirmation in a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.removeFromCollection).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.common_ok).performClick()
        // The item leaves the stub's folder first, then the shown count reads 0.
        waitFor { folder.items.takeIf { it.isEmpty() } }
        waitFor { binding.tvItemCount.text?.takeIf { it == "0" } }

        // Deleting through the model removes the folder on the server, and the screen then
        // finishes.
        model.deleteCollection("c1")
        waitFor { server.collections.folders.takeIf { it.isEmpty() } }
        waitFor { activity.isFinishing.takeIf { it } }
    }

    @Test
    fun aSavedPostIsListedWithItsText() {
        folder(userId).items["t1"] = "post"
        val (_, _, binding) = open()

        // The post's row shows its text, not the deleted placeholder.
        val list = binding.rvCollectionItems
        waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> texts(row).any { "Which type are you?" in it } }
        }
        // Checked over every laid-out row, not only the one found above.
        assertTrue((0 until list.childCount).none { row -> texts(list.getChildAt(row)).any { "deleted" in it } })
    }

    @Test
    fun aPostInAnotherUsersFolderOffersNoVotes() {
        folder("u-bob").items["t1"] = "post"
        val list = open().third.rvCollectionItems
        val row = waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> texts(row).any { "Which type are you?" in it } }
        }
        // In another user's folder the post's votesView is GONE.
        assertEquals(View.GONE, row.findViewById<View>(ProfileBaseR.id.votesView).visibility)
    }

    /**
     * Walks the view tree depth first, returning what the first ErrorRetryView's button click
     * returns, or false when no such button is reached.
     */
    private fun retry(view: View): Boolean = (view as? ErrorRetryView)?.retryButton?.performClick()
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).any { retry(group.getChildAt(it)) } } ?: false

    @Test
    fun aRefusedLikeIsUndoneAndAFailedRemovalKeepsTheItem() {
        folder("u-bob")
        val model = CollectionDetailViewModel()
        // Only the model is used here, with no screen, to load the folder's meta.
        model.loadCreatedMeta("c1")
        waitFor { model.collectionStateFlow.value.data }

        server.failWith("POST /api/v2/collections/c1/like", "E50000")
        model.toggleLike("c1")
        // The like shows at once, then goes back when the server refuses it.
        assertEquals(true, model.collectionStateFlow.value.data!!.isLiked())
        // The wait needs an explicit false here, since isLiked can return null.
        waitFor { model.collectionStateFlow.value.data!!.isLiked()?.takeIf { !it } }
        assertTrue(server.details.collectionLikes["c1"].isNullOrEmpty())

        server.failWith("DELETE /api/v2/collections/c1/items/p1", "E50000")
        model.removeItems("c1", "p1", 0)
        // The DELETE in the stub's request log shows the removal was tried; the pause that follows
        // lets the failure settle before both counts are checked.
        waitFor { server.requests.firstOrNull { it.startsWith("DELETE /api/v2/collections/c1/items/p1") } }
        settle(300)
        assertEquals(1, server.collections.folders.first().items.size)
        assertEquals(1, model.collectionStateFlow.value.data!!.itemCount())
    }

    @Test
    fun unlikingAFolderLikedBeforeDropsItsCount() {
        folder("u-bob")
        // A concurrent key set holding the user marks the folder as already liked by them before
        // it loads.
        server.details.collectionLikes["c1"] = java.util.concurrent.ConcurrentHashMap.newKeySet<String>().apply { add(userId) }
        val model = CollectionDetailViewModel()
        model.loadCreatedMeta("c1")
        // The loaded meta reports that one existing like.
        assertEquals(1, waitFor { model.collectionStateFlow.value.data }.likedCount())

        model.toggleLike("c1")
        // Unliking empties the stub's set, and the model then drops both the flag and the count to
        // 0.
        waitFor { server.details.collectionLikes["c1"]?.takeIf { it.isEmpty() } }
        assertEquals(false, model.collectionStateFlow.value.data!!.isLiked())
        assertEquals(0, model.collectionStateFlow.value.data!!.likedCount())
    }
}
