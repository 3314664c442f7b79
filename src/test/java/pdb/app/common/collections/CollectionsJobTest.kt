/*
 * Tests the collections feature against the stub server that StubBackendTest provides, along with
 * waitFor and settle. Each test signs in first and builds a host activity; sheets are shown on its
 * fragment manager and found by type once their view exists. Folder and item state lives in
 * server.collections, which some tests seed directly and all read back after clicks to see what
 * the app sent. RecyclerViews are measured and laid out by hand inside waitFor loops so that rows
 * get bound and their texts can be read. Row 0 of the picker is the default folder, so created
 * folders are looked for at position 1. Failures are simulated with server.failWith on a request
 * pattern.
 */
package pdb.app.common.collections

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.ConcurrentHashMap
import pdb.app.base.common.Cache
import pdb.app.base.wigets.StateLayout
import pdb.app.common.R
import pdb.app.common.databinding.SheetCreateCollectionBinding
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.testing.texts
import pdb.app.user.HomeUserProfileViewModel
import pdb.app.user.UserHobbiesTabFragment
import stubserver.StubCollections
import unnamed.LoadState

/**
 * Collections: create a folder from its sheet, then save a profile into it from the pick-folder
 * sheet; the profile's Hobbies tab lists the user's folders and the folders the user liked.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionsJobTest : StubBackendTest() {

    /**
     * The id signIn returns, used as the folder owner and in the picker arguments.
     */
    private lateinit var userId: String
    private lateinit var activity: FragmentActivity

    @Before
    fun signInFirst() {
        // The user is signed in before the activity is built.
        userId = signIn("alice@example.com")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun createSheet(): SheetCreateCollectionBinding {
        CreateCollectionSheet.show(activity.supportFragmentManager, null)
        // waitFor returns the first non-null value its block yields, here the sheet's view once it
        // has been created.
        val sheet = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CreateCollectionSheet>().firstOrNull()?.view }
        return SheetCreateCollectionBinding.bind(sheet)
    }

    @Test
    fun createsAFolderThenSavesAProfileIntoIt() {
        val create = createSheet()
        // The name is padded with spaces; the saved title below has them trimmed.
        create.etName.setText("  Detectives ")
        create.etDesc.setText("the good ones")
        assertTrue(create.tvConfirm.isEnabled)
        create.tvConfirm.performClick()
        // Waits until the stub has received a folder from the confirm click.
        val folder = waitFor { server.collections.folders.firstOrNull() }
        assertEquals("Detectives", folder.title)
        assertEquals(userId, folder.owner)

        // Opens the folder picker for item "p1" of type "profile".
        PickCollectionFolderSheet.show(activity.supportFragmentManager, PickCollectionArgs(userId, "profile", "p1"))
        val sheet = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PickCollectionFolderSheet>().firstOrNull()?.view }
        val list = sheet.findViewById<RecyclerView>(R.id.rvFolders)
        // The default folder first, then the created one (once the list holds it).
        val row = waitFor {
            // measure(0, 0) passes UNSPECIFIED in both directions; layout then gives fixed
            // 1080x2000 bounds so that the adapter binds rows.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 2000)
            // takeIf yields null until position 1 shows the created folder's title, which keeps
            // waitFor polling.
            list.findViewHolderForAdapterPosition(1)?.itemView?.takeIf { "Detectives" in texts(it) }
        }
        row.performClick()
        // items maps an item id to its type; this waits until the stub records p1 in the folder.
        waitFor { folder.items["p1"] }
        assertEquals("profile", folder.items["p1"])
        // The status reports p1 as saved in one of the user's own folders.
        assertTrue(server.collections.status(userId, "profile", "p1").get("collectedByCreated").asBoolean)
    }

    /** The rows [list] shows once one of them reads [title] and the load is over. */
    private fun rowsShowing(list: RecyclerView, title: String): List<String> {
        // Rerun on every poll: it measures at exactly 1080 wide and at most 2000 high, lays out,
        // and joins each child's texts into one line per row.
        val rows = {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 2000)
            (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
        }
        waitFor { rows().takeIf { shown -> shown.any { title in it } } }
        // Lets the load finish before the final read, so the count is not taken mid-load.
        settle(300)
        return rows()
    }

    @Test
    fun theHobbiesTabListsTheFoldersTheUserMadeThenThoseTheyLiked() {
        // Seeds one folder owned by the user and one owned by "u2"; collectionLikes maps a folder
        // id to the set of users who liked it.
        server.collections.folders.add(StubCollections.Folder("c7", userId, "Detectives", "the good ones"))
        server.collections.folders.add(StubCollections.Folder("c8", "u2", "Villains", ""))
        server.details.collectionLikes["c8"] = ConcurrentHashMap.newKeySet<String>().apply { add(userId) }
        // The profile tab's Hobbies page, as the profile hosts it.
        val tab = UserHobbiesTabFragment.newInstance(userId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // The tab reads the profile view model scoped to the activity; init loads it for this
        // user.
        ViewModelProvider(activity)[HomeUserProfileViewModel::class.java].init(userId)

        val created = tab.requireView().findViewById<RecyclerView>(pdb.app.user.R.id.rvCollections)
        // One row each: the other user's folder is not among the user's own. Each list shows under its tab.
        assertEquals(1, rowsShowing(created, "Detectives").size)
        assertTrue(created.isShown)

        // Tab 1 switches the page to the liked folders.
        tab.requireView().findViewById<pdb.app.base.wigets.TabView>(pdb.app.user.R.id.layoutFilter).selectTab(1)
        val liked = tab.requireView().findViewById<RecyclerView>(pdb.app.user.R.id.rvLikeCollections)
        assertEquals(1, rowsShowing(liked, "Villains").size)
        waitFor { liked.takeIf { it.isShown } }
    }

    private fun pickSheetRows(item: String = "p1"): RecyclerView {
        PickCollectionFolderSheet.show(activity.supportFragmentManager, PickCollectionArgs(userId, "profile", item))
        // lastOrNull takes the newest picker, since a test may show more than one.
        val sheet = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PickCollectionFolderSheet>().lastOrNull()?.view }
        return sheet.findViewById(R.id.rvFolders)
    }

    @Test
    fun aFolderHoldingTheItemRemovesItOnTap() {
        // Seeded with p1 already saved, so tapping this folder's row removes it.
        val folder = StubCollections.Folder("c9", userId, "Mysteries", "").also { it.items["p1"] = "profile" }
        server.collections.folders.add(folder)
        val list = pickSheetRows()
        // The row of this folder (an earlier test's folder list, kept for the stub's same user id, may show first).
        val row = waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 2000)
            list.findViewHolderForAdapterPosition(1)?.itemView?.takeIf { "Mysteries" in texts(it) }
        }
        row.performClick()
        // Waits until the tap has emptied the folder's items.
        waitFor { folder.items.takeIf { it.isEmpty() } }
        assertFalse(server.collections.status(userId, "profile", "p1").get("collectedByCreated").asBoolean)
    }

    @Test
    fun aFailedFolderLoadShowsTheErrorState() {
        // The pattern matches the status path under any prefix.
        server.failWith(".*/collections/status", "E50000")
        // No cached first page (an earlier test may have left one, which a failure keeps shown).
        Cache.getCache(Cache.Type.RESPONSE).put("user_default_collection_pick_${userId}_profile_p1", "[]")
        val list = pickSheetRows()
        val state = (list.parent as View).findViewById<StateLayout>(R.id.stateLayout)
        // The state layout next to the list must switch to ERROR.
        waitFor { state.takeIf { it.currentState == LoadState.ERROR } }
    }

    @Test
    fun anotherItemsPickerDoesNotShowTheFirstItemsFolders() {
        server.collections.folders.add(StubCollections.Folder("c9", userId, "Mysteries", "").also { it.items["p1"] = "profile" })
        // The first picker, for p1, loads successfully and so has its page cached.
        val first = pickSheetRows()
        waitFor {
            first.measure(0, 0)
            first.layout(0, 0, 1080, 2000)
            first.findViewHolderForAdapterPosition(1)?.itemView?.takeIf { "Mysteries" in texts(it) }
        }
        // Lets the first load and its cache write finish before the failure is set up.
        settle()
        // p2's folders fail to load: p1's cached page, with p1's saved flags, is not shown for it.
        server.failWith(".*/collections/status", "E50000")
        // A second picker, for p2, whose status requests now fail.
        val list = pickSheetRows("p2")
        val state = (list.parent as View).findViewById<StateLayout>(R.id.stateLayout)
        waitFor { state.takeIf { it.currentState == LoadState.ERROR } }
    }

    @Test
    fun aFolderWhoseDescriptionIsClearedCanBeSaved() {
        val create = createSheet()
        create.etName.setText("Detectives")
        create.etDesc.setText("the good ones")
        // The description is typed and then cleared.
        create.etDesc.setText("")
        // An empty description still allows saving.
        assertTrue(create.tvConfirm.isEnabled)
        create.tvConfirm.performClick()
        assertEquals("Detectives", waitFor { server.collections.folders.firstOrNull() }.title)
    }

    @Test
    fun anEmptyFolderNameIsRefused() {
        val create = createSheet()
        // With an empty name, confirm is disabled from the start.
        assertFalse(create.tvConfirm.isEnabled)
        create.etName.setText("   ")
        create.etDesc.setText("only a description")
        assertFalse(create.tvConfirm.isEnabled)
        // Nothing reached the stub, because the confirm button stayed disabled.
        assertTrue(server.collections.folders.isEmpty())
    }
}
