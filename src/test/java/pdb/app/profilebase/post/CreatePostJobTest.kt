/*
 * Exercises the post editor in a signed-in stub session. Editors are opened either straight from
 * an intent, as a board page would open them, or through the home screen's community tab and board
 * picker. Results are read from the stub store's posts and uploads. setUp seeds board b1, named
 * Anime, which every path to the editor relies on. The controllers kept in home and editor let
 * tests and @After drive activities through pause, stop and destroy, and the voice tests depend on
 * the media duration that openRecorder gives the shadow player before the editor opens.
 */
package pdb.app.profilebase.post

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import pdb.app.HomeActivity
import pdb.app.base.R
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.wigets.post.BaseAudioView
import pdb.app.common.UserContext
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.profilebase.board.PostToBoardListFragment
import pdb.app.testing.openScreen
import pdb.app.user.SignedInTest
import unnamed.AppHelper
import unnamed.LoadState
import unnamed.PickedImageItem
import unnamed.UploadOptions

/** Create or edit a post: from the community tab through the board picker, text, an image and a GIF reach the board; an edit keeps uploaded images; empty posts and failed uploads are refused; a playing voice clip stops at its ✕ and when the editor ends; a post's clip plays on its page. */
@RunWith(RobolectricTestRunner::class)
class CreatePostJobTest : SignedInTest() {

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * A PNG held as Base64 and decoded once per test instance; picked writes these same bytes into
     * each image file.
     */
    private val png = Base64.decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==",
        Base64.DEFAULT,
    )

    @Before
    fun setUp() {
        // Every editor path targets this board, and the picker row is found by its title "Anime".
        session.server.store.board("b1", "Anime", "")
    }

    /**
     * Writes the PNG bytes to a cache file with the given name and answers its file URI, as a
     * picked image would supply.
     */
    private fun picked(name: String) = Uri.fromFile(File(context.cacheDir, name).apply { writeBytes(png) })

    private var home: ActivityController<HomeActivity>? = null
    /**
     * Kept by open so tests can end the editor's lifecycle and check what destroy releases.
     */
    private var editor: ActivityController<CreateOrUpdatePostActivity>? = null

    @After
    fun closeHome() {
        // runCatching keeps a failing teardown of the home screen from replacing the test's own
        // result.
        runCatching { home?.pause()?.stop()?.destroy() }
    }

    /** The editor on a board, its voice recorder open (the microphone allowed, clips 5 s long). */
    private fun openRecorder(): Pair<CreateOrUpdatePostActivity, CreatePostFragment> {
        // Every media file the shadow player opens reports 5000 ms and is ready with no delay;
        // this is set before the editor opens.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5_000, 0) }
        val (activity, fragment) = open(BasicCoverNameInfo("b1", "Anime", null))
        // The microphone permission is granted before the audio button is tapped, so the recorder
        // can open.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        fragment.binding.bottomPanels.binding.ivAudio.performClick()
        return activity to fragment
    }

    /** A clip recorded, stopped and confirmed in [fragment]'s open recorder. */
    private fun record(fragment: CreatePostFragment) =
        listOf(R.id.viewRecording, R.id.viewRecording, R.id.ivConfirm).forEach { fragment.binding.bottomPanels.recorderView.findViewById<View>(it).performClick() }

    /** The editor on [board], as a board's page opens it. */
    private fun open(board: BasicCoverNameInfo) = open(
        Intent(context, CreateOrUpdatePostActivity::class.java).putExtra("id_cover_name", board).putExtra("canPostImages", true)
    )

    /**
     * The editor as the community tab's new-post button opens it: with no default board the board
     * picker comes first, and the board tapped there opens the editor.
     */
    private fun openFromCommunityTab(board: String): Pair<CreateOrUpdatePostActivity, CreatePostFragment> {
        // setup() brings HomeActivity to resumed, and the controller is kept in home for @After.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).also { home = it }.setup().get()
        var communityTab: View? = null
        // idleUntil repeats its block until it answers true, so the tab's view is looked up again
        // on each pass.
        session.idleUntil { communityTab = activity.findViewById(pdb.app.R.id.tab_community); communityTab != null }
        communityTab!!.performClick()
        var tab: View? = null
        // The community tab's fragment is found by its tag once the tab switch has been processed.
        session.idleUntil(20_000) { tab = activity.supportFragmentManager.findFragmentByTag("HomeCommunityTab")?.view; tab != null }
        tab!!.findViewById<View>(pdb.app.community.R.id.ivNewPost).performClick()
        var row: View? = null
        // Scans the board picker's attached rows for the one whose title equals board; rows not
        // yet laid out are not seen.
        session.idleUntil(20_000) {
            val list = activity.supportFragmentManager.fragments.filterIsInstance<PostToBoardListFragment>().firstOrNull()
                ?.view?.findViewById<RecyclerView>(ProfileBaseR.id.rvBoards)
            row = list?.let { (0 until it.childCount).map(it::getChildAt) }
                ?.firstOrNull { it.findViewById<TextView>(ProfileBaseR.id.tvTitle)?.text?.toString() == board }
            row != null
        }
        row!!.performClick()
        var intent: Intent? = null
        // Tapping the board row starts the editor, and its intent is read from the shadow's
        // started activities.
        session.idleUntil { intent = shadowOf(context).nextStartedActivity; intent != null }
        assertEquals(CreateOrUpdatePostActivity::class.java.name, intent!!.component?.className)
        return open(intent!!)
    }

    private fun open(intent: Intent): Pair<CreateOrUpdatePostActivity, CreatePostFragment> {
        val activity = Robolectric.buildActivity(CreateOrUpdatePostActivity::class.java, intent).also { editor = it }.create().start().resume().get()
        var fragment: CreatePostFragment? = null
        session.idleUntil {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<CreatePostFragment>().firstOrNull()
            fragment?.view != null
        }
        return activity to fragment!!
    }

    @Test
    fun aPostWithAnImageAndAGifIsCreatedOnTheBoardPickedFromTheCommunityTab() {
        // GIFs are a Wings feature: this user has it.
        session.server.store.users[session.userId]!!.isPro = true
        // The pro flag was changed only on the server, so refreshUser reloads it and the wait
        // lasts until the client sees it.
        UserContext.refreshUser()
        session.idleUntil { UserContext.requireContext.isProUser }
        val (activity, fragment) = openFromCommunityTab("Anime")
        val confirm = fragment.binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)
        // The board picked in the community tab is the editor's target.
        assertEquals("Anime", fragment.viewModel.targetBoardFlow.value?.username)

        fragment.binding.etPostTitle.setText("First post")
        fragment.binding.etPostContent.setText("Hello board")
        fragment.addPickedImage(picked("post.png"))
        // The GIF button shows the picker; a GIF tapped there goes in as an image.
        fragment.binding.bottomPanels.findViewById<View>(R.id.ivGif).performClick()
        val gifs = fragment.binding.rvGifs
        var gif: View? = null
        // The GIF list is measured and laid out on every pass until its first row exists, since
        // its items arrive asynchronously.
        session.idleUntil {
            gifs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            gifs.layout(0, 0, 1080, 400)
            gif = gifs.getChildAt(0)
            gif != null
        }
        gif!!.performClick()
        // Two picked images: the file and the GIF.
        assertEquals(2, fragment.imagesAdapter!!.items.filterIsInstance<PickedImageItem>().size)
        confirm.performClick()

        val store = session.server.store
        session.idleUntil(20_000) { store.posts.values.any { it.comment == "Hello board" } }
        val post = store.posts.values.single { it.comment == "Hello board" }
        assertEquals("b1", post.boardId)
        assertEquals("First post", post.title)
        assertEquals(session.userId, post.userId)
        // Destructuring takes the images in order: the uploaded file first, then the GIF.
        val (image, gifImage) = post.images.map { it.asJsonObject }
        // The uploaded image's metadata is the key of its bytes in the store's uploads.
        assertArrayEquals(png, store.uploads.getValue(image.get("metadata").asString).bytes)
        // The GIF is sent as a URL built from the server's base URL and the first GIF name, not as
        // an upload.
        assertEquals(session.server.baseUrl + "gifs/${store.gifNames.first()}.gif", gifImage.get("picURL").asString)
        // The editor finishes after a successful post.
        session.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPlayingClipStopsAtItsCrossAndWhenTheEditorEnds() {
        val (activity, fragment) = openRecorder()
        // Record, stop, confirm, then tap the clip.
        fun recordAndPlay() {
            // Recording, stopping and confirming leaves a clip in the post, which the tap below
            // plays.
            record(fragment)
            fragment.binding.postAudioView.performClick()
            session.idleUntil { AppHelper.player.isPlaying }
            assertTrue(AppHelper.player.isPlaying)
        }

        recordAndPlay()
        // The clip's cross removes it and stops the shared player at once.
        fragment.binding.ivClearAudio.performClick()
        assertFalse(AppHelper.player.isPlaying)

        recordAndPlay()
        // Back is pressed and then the full teardown runs; the player must be stopped once destroy
        // has run.
        activity.onBackPressedDispatcher.onBackPressed()
        editor!!.pause().stop().destroy()
        assertFalse(AppHelper.player.isPlaying)
    }

    @Test
    fun aPostWithAConfirmedClipPlaysItOnItsPage() {
        val (_, fragment) = openRecorder()
        record(fragment)
        // The recording as the recorder leaves it: its file, 3 s long.
        val recorded = (fragment.binding.postAudioView.resource as File).apply { writeBytes(ByteArray(64)) }
        ShadowMediaMetadataRetriever.addMetadata(recorded.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        fragment.binding.etPostContent.setText("Hear me")
        // Confirming posts the text and the recorded clip.
        fragment.binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm).performClick()
        val store = session.server.store
        session.idleUntil(20_000) { store.posts.values.any { it.comment == "Hear me" } }
        val post = store.posts.values.single { it.comment == "Hear me" }

        // Waits for the router to be ready before routing to the post.
        session.idleUntil { Router.checkRouterInit() }
        Router.toPost(post.id, "b1")
        // Opens the post page from the intent that toPost started.
        val page = openScreen(PostCommentDetailActivity::class.java, shadowOf(context).nextStartedActivity).get()
        var clip: BaseAudioView? = null
        // Waits until the page's audio view has a resource set.
        session.idleUntil(10_000) { clip = page.findViewById<BaseAudioView>(ProfileBaseR.id.postAudioView)?.takeIf { it.resource != null }; clip != null }
        // The post's single audio carries its upload key as metadata.
        val key = post.audios.single().asJsonObject.get("metadata").asString
        assertTrue(store.uploads.containsKey(key))
        // The page plays the clip from the server's files path under that key.
        assertEquals(session.server.baseUrl + "files/" + key, clip!!.resource)
        clip!!.performClick()
        session.idleUntil { AppHelper.player.isPlaying }
        assertTrue(AppHelper.player.isPlaying)
        // An editor that ends releases the player: the clip shows its play state, and one tap plays it.
        open(BasicCoverNameInfo("b1", "Anime", null))
        // Only the editor opened just above is torn down; the post page's clip must then show that
        // it is not playing.
        editor!!.pause().stop().destroy()
        assertFalse(clip!!.isPlaying)
        clip!!.performClick()
        session.idleUntil { AppHelper.player.isPlaying }
        assertTrue(AppHelper.player.isPlaying)
    }

    @Test
    fun theMentionButtonPutsTheCaretRightAfterItsAt() {
        val (_, fragment) = open(BasicCoverNameInfo("b1", "Anime", null))
        val input = fragment.binding.etPostContent
        input.setText("Hi there")
        // Places the caret right after "Hi".
        input.setSelection(2)

        fragment.binding.bottomPanels.binding.ivMention.performClick()
        // The @ is inserted at index 2, and the caret moves to index 3, right after it.
        assertEquals("Hi@ there", input.text.toString())
        assertEquals(3, input.selectionStart)
    }

    @Test
    fun anEmptyPostCannotBeSent() {
        val (_, fragment) = open(BasicCoverNameInfo("b1", "Anime", null))
        val confirm = fragment.binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)

        // Whitespace-only text keeps confirm disabled even with an image attached, so the text
        // must hold more than spaces.
        fragment.binding.etPostContent.setText("   ")
        fragment.addPickedImage(picked("only.png"))
        assertFalse(confirm.isEnabled)

        fragment.binding.etPostContent.setText("Something")
        assertTrue(confirm.isEnabled)
    }

    @Test
    fun aFailedImageUploadCreatesNoPost() {
        // The stub refuses any upload over 10 bytes, which the PNG exceeds.
        session.server.maxUploadBytes = 10
        val model = CreatePostViewModel()
        model.onAddImage(context, "img", picked("big.png"), UploadOptions())

        // Creates a post on b1 with text and the image registered as img.
        model.createPost(context, "b1", "", "With a picture", listOf("img"), null, null, null)

        // The post fails as a whole, so the store gets no post and the state ends in ERROR.
        session.idleUntil(20_000) { model.postStateFlow.value.state == LoadState.ERROR }
        assertEquals(LoadState.ERROR, model.postStateFlow.value.state)
        assertTrue(session.server.store.posts.values.none { it.comment == "With a picture" })
        // The model remembers that img is over the size limit.
        assertTrue(model.exceedsSizeLimit("img"))
    }

    @Test
    fun anEditedPostKeepsItsUploadedImage() {
        val store = session.server.store
        // An existing post t9 on b1 by the viewer is seeded for editing.
        store.posts["t9"] = stubserver.StubStore.PostRec("t9", "b1", session.userId, "Old", "Before")
        val model = CreatePostViewModel()
        // An image of the edited post comes with its metadata and is not uploaded again.
        model.onAddImage(context, "old", Uri.parse("http://localhost/files/meta1"), UploadOptions(), "meta1")

        // The edit replaces the title and text and keeps the image registered as old.
        model.updatePost(context, "b1", "t9", "New", "After", listOf("old"), null)

        session.idleUntil(20_000) { model.postStateFlow.value.state == LoadState.SUCCESS }
        val post = store.posts.getValue("t9")
        assertEquals("After", post.comment)
        assertEquals("meta1", post.images.single().asJsonObject.get("metadata").asString)
        // No upload took place: the image that carried metadata was sent as it was.
        assertTrue(store.uploads.isEmpty())
    }
}
