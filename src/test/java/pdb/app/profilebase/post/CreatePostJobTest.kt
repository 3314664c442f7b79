package pdb.app.profilebase.post

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.base.R
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.user.SignedInTest
import unnamed.LoadState
import unnamed.UploadOptions

/** Create or edit a post: text and an image reach the board, an edit keeps uploaded images; empty posts and failed uploads are refused. */
@RunWith(RobolectricTestRunner::class)
class CreatePostJobTest : SignedInTest() {

    private val context get() = RuntimeEnvironment.getApplication()
    private val png = Base64.decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==",
        Base64.DEFAULT,
    )

    @Before
    fun setUp() {
        session.server.store.board("b1", "Anime", "")
    }

    private fun picked(name: String) = Uri.fromFile(File(context.cacheDir, name).apply { writeBytes(png) })

    /** The editor as the community tab opens it on [board] (a board given by id alone is loaded). */
    private fun open(board: BasicCoverNameInfo): Pair<CreateOrUpdatePostActivity, CreatePostFragment> {
        val intent = Intent(context, CreateOrUpdatePostActivity::class.java)
            .putExtra("id_cover_name", board)
            .putExtra("canPostImages", true)
        val activity = Robolectric.buildActivity(CreateOrUpdatePostActivity::class.java, intent).create().start().resume().get()
        var fragment: CreatePostFragment? = null
        session.idleUntil {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<CreatePostFragment>().firstOrNull()
            fragment?.view != null
        }
        return activity to fragment!!
    }

    @Test
    fun aTextAndImagePostIsCreatedOnTheBoard() {
        val (activity, fragment) = open(BasicCoverNameInfo("b1", "", null))
        val confirm = fragment.binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)
        session.idleUntil { fragment.viewModel.targetBoardFlow.value != null }
        assertEquals("Anime", fragment.viewModel.targetBoardFlow.value?.username)

        fragment.binding.etPostTitle.setText("First post")
        fragment.binding.etPostContent.setText("Hello board")
        fragment.addPickedImage(picked("post.png"))
        confirm.performClick()

        val store = session.server.store
        session.idleUntil(20_000) { store.posts.values.any { it.comment == "Hello board" } }
        val post = store.posts.values.single { it.comment == "Hello board" }
        assertEquals("b1", post.boardId)
        assertEquals("First post", post.title)
        assertEquals(session.userId, post.userId)
        val metadata = post.images.single().asJsonObject.get("metadata").asString
        assertArrayEquals(png, store.uploads.getValue(metadata).bytes)
        session.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyPostCannotBeSent() {
        val (_, fragment) = open(BasicCoverNameInfo("b1", "Anime", null))
        val confirm = fragment.binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)

        fragment.binding.etPostContent.setText("   ")
        fragment.addPickedImage(picked("only.png"))
        assertFalse(confirm.isEnabled)

        fragment.binding.etPostContent.setText("Something")
        assertTrue(confirm.isEnabled)
    }

    @Test
    fun aFailedImageUploadCreatesNoPost() {
        session.server.maxUploadBytes = 10
        val model = CreatePostViewModel()
        model.onAddImage(context, "img", picked("big.png"), UploadOptions())

        model.createPost(context, "b1", "", "With a picture", listOf("img"), null, null, null)

        session.idleUntil(20_000) { model.postStateFlow.value.state == LoadState.ERROR }
        assertEquals(LoadState.ERROR, model.postStateFlow.value.state)
        assertTrue(session.server.store.posts.values.none { it.comment == "With a picture" })
        assertTrue(model.exceedsSizeLimit("img"))
    }

    @Test
    fun anEditedPostKeepsItsUploadedImage() {
        val store = session.server.store
        store.posts["t9"] = stubserver.StubStore.PostRec("t9", "b1", session.userId, "Old", "Before")
        val model = CreatePostViewModel()
        // An image of the edited post comes with its metadata and is not uploaded again.
        model.onAddImage(context, "old", Uri.parse("http://localhost/files/meta1"), UploadOptions(), "meta1")

        model.updatePost(context, "b1", "t9", "New", "After", listOf("old"), null)

        session.idleUntil(20_000) { model.postStateFlow.value.state == LoadState.SUCCESS }
        val post = store.posts.getValue("t9")
        assertEquals("After", post.comment)
        assertEquals("meta1", post.images.single().asJsonObject.get("metadata").asString)
        assertTrue(store.uploads.isEmpty())
    }
}
