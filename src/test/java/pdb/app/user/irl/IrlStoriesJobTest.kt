/*
 * Robolectric tests of the IRL stories tab against the stub server held by the signed-in session.
 * `openTab` attaches the tab fragment to a bare activity and hands back its story adapter. Each
 * test then waits for the first rows before acting. `pickPicture` writes a real PNG, taps position
 * 0 and answers the picker that this starts with the file's Uri. `savedStory` is the shared wait
 * condition for an upload. It checks both the server's story list and the adapter's first card,
 * since either one alone can change before the other.
 */
package pdb.app.user.irl

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.user.R
import pdb.app.user.SignedInTest
import pdb.app.user.UserIRLTabFragment
import stubserver.obj
import unnamed.LoadState
import unnamed.StoryCard
import unnamed.StoryPlaceholder

/** A profile's IRL tab: it lists the user's stories, and a picked picture is uploaded as a new story. */
@RunWith(RobolectricTestRunner::class)
class IrlStoriesJobTest : SignedInTest() {

    /**
     * Returns the list's adapter cast to `UserProfileCardAdapter`; the cast throws if the tab's
     * layout binds another adapter to `rvStories`.
     */
    private fun openTab(activity: FragmentActivity): UserProfileCardAdapter {
        val fragment = UserIRLTabFragment.newInstance(session.userId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "irl").commitNow()
        // Runs the session loop until the fragment has a view, so `requireView` below cannot
        // throw.
        session.idleUntil { fragment.view != null }
        return fragment.requireView().findViewById<RecyclerView>(R.id.rvStories).adapter as UserProfileCardAdapter
    }

    @Test
    fun theTabListsTheStoriesAndFreeSlots() {
        // Seeds one image story before the tab opens, so the tab's first load returns it.
        session.server.stories.stories[session.userId] = mutableListOf(obj(
            "id" to "s1", "type" to "image", "label" to null,
            "image" to obj("origin" to session.server.baseUrl + "files/a"), "preview" to obj("origin" to ""),
        ))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = openTab(activity)
        session.idleUntil { adapter.items.isNotEmpty() }

        assertEquals("s1", (adapter.items[0] as StoryCard).story.id)
        // The own profile fills up to ten slots; only the first free one adds a story.
        val slots = adapter.items.drop(1).map { it as StoryPlaceholder }
        // Ten slots minus the one seeded story gives nine placeholders.
        assertEquals(9, slots.size)
        // The first free slot is the second of ten, so its indicator reads 2/10.
        assertEquals("2/10", slots[0].indicator)
        assertTrue(slots[0].isAddVisible)
        assertTrue(slots.drop(1).none { it.isAddVisible })
    }

    /** Picks a picture through the tab's first free slot; the picker's result brings it back. */
    private fun pickPicture(activity: FragmentActivity, adapter: UserProfileCardAdapter): UserIRLTabFragment {
        // Writes a 300×540 red PNG into the cache so the picker's result points at a file that can
        // actually be read and uploaded.
        val picture = File(activity.cacheDir, "story.png").apply {
            outputStream().use { Bitmap.createBitmap(300, 540, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val fragment = activity.supportFragmentManager.findFragmentByTag("irl") as UserIRLTabFragment
        // Item 0 is a free slot here, because these callers open the tab with no stories on the
        // server; tapping it starts the picker for a result.
        fragment.onItemClick(adapter, fragment.requireView(), 0)
        // Takes the intent the tap started and delivers RESULT_OK with the file's Uri back to the
        // activity, as a real picker would.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        return fragment
    }

    /**
     * True only once the server holds a story and the first card is no longer a temporary one.
     */
    private fun savedStory(adapter: UserProfileCardAdapter) =
        session.server.stories.stories[session.userId]?.isNotEmpty() == true &&
            (adapter.items.firstOrNull() as? StoryCard)?.story?.isTemp() == false

    @Test
    fun aPickedPictureIsUploadedAsAStory() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = openTab(activity)
        session.idleUntil { adapter.items.isNotEmpty() }

        pickPicture(activity, adapter)
        // The long timeout covers uploading two files and then saving the story.
        session.idleUntil(20_000) { savedStory(adapter) }

        val saved = session.server.stories.stories[session.userId]!!.single()
        val card = adapter.items[0] as StoryCard
        assertEquals(saved.get("id").asString, card.story.id)
        // No local state is left once the card holds the server's story.
        assertNull(card.story.localState)
        // Both the original and the composed preview reached the upload host.
        assertEquals(2, session.server.store.uploads.size)
    }

    @Test
    fun aRefusedSaveKeepsTheCardToRetry() {
        // Only the first save is refused with this error code; the retry below reaches the real
        // handler.
        session.server.failWith("POST /api/v2/stories", "E50000", times = 1)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = openTab(activity)
        session.idleUntil { adapter.items.isNotEmpty() }

        val fragment = pickPicture(activity, adapter)
        session.idleUntil(20_000) { (adapter.items.firstOrNull() as? StoryCard)?.story?.localState == LoadState.ERROR }
        val failed = adapter.items[0] as StoryCard
        assertEquals(LoadState.ERROR, failed.story.localState)
        // The refused save leaves the server without any story for the user.
        assertTrue(session.server.stories.stories[session.userId].isNullOrEmpty())

        // Tapping the failed card's state label uploads it again.
        fragment.onItemClick(adapter, View(activity).apply { id = R.id.tvState }, 0)
        // The retried upload must end with exactly one saved story and no leftover temporary card,
        // so the retry replaces the failed card rather than adding one.
        session.idleUntil(20_000) { savedStory(adapter) }
        assertEquals(1, session.server.stories.stories[session.userId]!!.size)
        assertTrue(adapter.items.none { it is StoryCard && it.story.isTemp() })
    }
}
