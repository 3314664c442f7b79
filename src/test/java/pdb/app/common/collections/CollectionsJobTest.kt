package pdb.app.common.collections

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import pdb.app.base.common.Cache
import pdb.app.base.wigets.StateLayout
import pdb.app.common.R
import pdb.app.common.databinding.SheetCreateCollectionBinding
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import stubserver.StubCollections
import unnamed.LoadState

/** Collections: create a folder from its sheet, then save a profile into it from the pick-folder sheet. */
@RunWith(RobolectricTestRunner::class)
class CollectionsJobTest : StubBackendTest() {

    private lateinit var userId: String
    private lateinit var activity: FragmentActivity

    @Before
    fun signInFirst() {
        userId = signIn("alice@example.com")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun createSheet(): SheetCreateCollectionBinding {
        CreateCollectionSheet.show(activity.supportFragmentManager, null)
        val sheet = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CreateCollectionSheet>().firstOrNull()?.view }
        return SheetCreateCollectionBinding.bind(sheet)
    }

    @Test
    fun createsAFolderThenSavesAProfileIntoIt() {
        val create = createSheet()
        create.etName.setText("  Detectives ")
        create.etDesc.setText("the good ones")
        assertTrue(create.tvConfirm.isEnabled)
        create.tvConfirm.performClick()
        val folder = waitFor { server.collections.folders.firstOrNull() }
        assertEquals("Detectives", folder.title)
        assertEquals(userId, folder.owner)

        PickCollectionFolderSheet.show(activity.supportFragmentManager, PickCollectionArgs(userId, "profile", "p1"))
        val sheet = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PickCollectionFolderSheet>().firstOrNull()?.view }
        val list = sheet.findViewById<RecyclerView>(R.id.rvFolders)
        // The default folder first, then the created one (once the list holds it).
        val row = waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 2000)
            list.findViewHolderForAdapterPosition(1)?.itemView?.takeIf { "Detectives" in texts(it) }
        }
        row.performClick()
        waitFor { folder.items["p1"] }
        assertEquals("profile", folder.items["p1"])
        assertTrue(server.collections.status(userId, "profile", "p1").get("collectedByCreated").asBoolean)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun pickSheetRows(): RecyclerView {
        PickCollectionFolderSheet.show(activity.supportFragmentManager, PickCollectionArgs(userId, "profile", "p1"))
        val sheet = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PickCollectionFolderSheet>().lastOrNull()?.view }
        return sheet.findViewById(R.id.rvFolders)
    }

    @Test
    fun aFolderHoldingTheItemRemovesItOnTap() {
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
        waitFor { folder.items.takeIf { it.isEmpty() } }
        assertFalse(server.collections.status(userId, "profile", "p1").get("collectedByCreated").asBoolean)
    }

    @Test
    fun aFailedFolderLoadShowsTheErrorState() {
        server.failWith(".*/collections/status", "E50000")
        // No cached first page (an earlier test may have left one, which a failure keeps shown).
        Cache.getCache(Cache.Type.RESPONSE).put("user_default_collection_pick_$userId", "[]")
        val list = pickSheetRows()
        val state = (list.parent as View).findViewById<StateLayout>(R.id.stateLayout)
        waitFor { state.takeIf { it.currentState == LoadState.ERROR } }
    }

    @Test
    fun anEmptyFolderNameIsRefused() {
        val create = createSheet()
        assertFalse(create.tvConfirm.isEnabled)
        create.etName.setText("   ")
        create.etDesc.setText("only a description")
        assertFalse(create.tvConfirm.isEnabled)
        assertTrue(server.collections.folders.isEmpty())
    }
}
