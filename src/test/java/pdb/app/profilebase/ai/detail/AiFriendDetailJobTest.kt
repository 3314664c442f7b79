/*
 * Tests the AI friend detail screen and its view model against the stub backend. Friends are
 * created through the app's API client, so the stub holds them as JSON records that the tests then
 * edit and read back. The screen is opened the way the router opens it, and following and adopting
 * are done through its views. Model-level tests check that a failed pre-check sends no adopt
 * request, that a refused adoption ends in ERROR, and that an inactive friend loads EMPTY while an
 * unknown one fails.
 */
package pdb.app.profilebase.ai.detail

import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.ui.BottomAction
import pdb.app.fundation.databinding.FragmentAiFriendDetailBinding
import pdb.app.repo.ai.CreateAIFriendBody
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import unnamed.AiFriendApi
import unnamed.LanguageConstants
import unnamed.LoadState

/** AI friend detail: its character, follow the friend and adopt it from its screen; the load and adopt rules. */
@RunWith(RobolectricTestRunner::class)
class AiFriendDetailJobTest : StubBackendTest() {

    private lateinit var userId: String

    @Before
    fun signInFirst() {
        userId = signIn("alice@example.com")
    }

    /**
     * Runs the create call to completion and returns the new friend's id from the response.
     */
    private fun createFriend(name: String = "Eve", related: String? = null): String = runBlocking {
        LanguageConstants.retrofit().create(AiFriendApi::class.java).createAiFriend(CreateAIFriendBody(name = name, relatedProfileID = related))
    }.data.communityAIFriend.id

    /**
     * getValue throws if the stub has no friend with this id.
     */
    private fun friend(id: String) = server.store.aiFriends.getValue(id)

    /**
     * The screen as the app opens it (Router.toAIFriend), its friend loaded.
     */
    private fun open(id: String): Pair<FragmentActivity, FragmentAiFriendDetailBinding> {
        // The router starts an activity; its intent is caught, checked to target the detail
        // activity, and replayed into a new controller.
        Router.toAIFriend(id)
        val intent = waitFor { startedActivity() }
        assertEquals(AiFriendDetailActivity::class.java.name, intent.component?.className)
        val activity = openScreen(AiFriendDetailActivity::class.java, intent).get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<FragmentAIFriendDetail>().firstOrNull()?.view }
        val binding = FragmentAiFriendDetailBinding.bind(fragment)
        // Waiting for the record's name on screen shows that the friend has loaded.
        waitFor { binding.tvName.textView.text?.takeIf { it.contains(friend(id).get("name").asString) } }
        return activity to binding
    }

    @Test
    fun followsTheFriendFromItsScreen() {
        // Linking the friend to profile p1 makes the screen show that profile's name.
        val id = createFriend(related = "p1")
        val (_, binding) = open(id)
        // the character it was made for, by name
        assertEquals("Sherlock Holmes", binding.tvRelatedName.text.toString())

        binding.followView.performClick()
        // The follow reaches the stub, which sets the following flag and a count of 1.
        waitFor { friend(id).get("isFollowing").asBoolean.takeIf { it } }
        assertEquals(1, friend(id).get("followCount").asInt)
    }

    @Test
    fun adoptsAnAdoptableFriendFromItsSheet() {
        val id = createFriend()
        // The record is made adoptable before the screen loads it, so the adopt button is shown.
        friend(id).addProperty("adoptable", true)
        val (activity, binding) = open(id)
        assertTrue(binding.tvAdoptAI.visibility == View.VISIBLE)

        binding.tvAdoptAI.performClick()
        val sheet = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<BottomAction>().firstOrNull()?.view }
        // Adoption goes through a confirm sheet and its continue button.
        sheet.findViewById<View>(R.id.common_continue).performClick()

        waitFor { friend(id).get("adoptable").asBoolean.takeIf { !it } }
        // Adopting makes the signed-in user the creator.
        assertEquals(userId, friend(id).getAsJsonObject("creator").get("id").asString)
        // The screen drops the adopt button once the server took it.
        waitFor { binding.tvAdoptAI.visibility.takeIf { it != View.VISIBLE } }
    }

    @Test
    fun aFailedPreCheckOrARefusedAdoptionLeavesTheFriendUnadopted() {
        val id = createFriend()
        // The model is tested without a screen; initialize loads the friend, which is awaited
        // before adopting.
        val model = AIFriendDetailViewModel()
        model.initialize(id)
        waitFor { model.state.value.aiFriend.value }

        // When the stub fails the pre-check, the model sets preCheckFailed, leaves loadState at
        // NONE and sends no adopt request.
        server.store.aiFriendCheckPass = false
        model.adoptAIFriend(id)
        waitFor { model.state.value.preCheckFailed.value?.takeIf { it } }
        assertEquals(LoadState.NONE, model.state.value.loadState.value)
        assertFalse(server.requests.any { it.contains("/adopt") })

        // Past the pre-check, the server refuses a friend that is not adoptable: an error, no change.
        server.store.aiFriendCheckPass = true
        // This friend was created without the adoptable flag, so once past the pre-check the
        // server refuses it and the model ends in ERROR.
        model.adoptAIFriend(id)
        waitFor { model.state.value.loadState.value?.takeIf { it == LoadState.ERROR } }
        assertFalse(model.state.value.preCheckFailed.value!!)
        assertTrue(server.requests.any { it.contains("/adopt") })
    }

    @Test
    fun anInactiveFriendLoadsEmptyAndAMissingOneFails() {
        val id = createFriend()
        friend(id).addProperty("isActive", false)
        val model = AIFriendDetailViewModel()
        model.initialize(id)
        // waitFor skips LOADING; an inactive record loads as EMPTY.
        assertEquals(LoadState.EMPTY, waitFor { model.state.value.initState.value?.takeIf { it != LoadState.LOADING } })

        val missing = AIFriendDetailViewModel()
        // An id with no record in the stub ends in ERROR.
        missing.initialize("ai-none")
        assertEquals(LoadState.ERROR, waitFor { missing.state.value.initState.value?.takeIf { it != LoadState.LOADING } })
    }
}
