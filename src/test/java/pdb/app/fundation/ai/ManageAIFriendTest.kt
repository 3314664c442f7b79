/*
 * Exercises ManageAIFriendsActivity and its ManageAIFriendFragment against the stub server of a
 * signed-in session. open builds the activity from an intent and waits until the fragment's view
 * exists. The tests drive the fragment's viewModel directly for text edits, avatar and language.
 * They press real views for create, delete, the language picker and the secret instruction, then
 * check the stub store's aiFriends. An intent with a related source and no id starts a new friend,
 * one with an id loads that friend for editing, and a bare intent opens an empty screen.
 */
package pdb.app.fundation.ai

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.pumpUntil
import pdb.app.fundation.CropImageFragment
import pdb.app.fundation.R
import pdb.app.network.Language
import pdb.app.repo.ai.CreateAIFriendBody
import pdb.app.user.appsetting.LanguagePickerSheet
import pdb.app.user.SignedInTest
import stubserver.StubServer
import unnamed.AiFriendApi
import unnamed.LanguageConstants
import unnamed.LanguageManager
import unnamed.LoadState

/** Create, edit and delete an AI friend on its screen (ManageAIFriendsActivity) against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ManageAIFriendTest : SignedInTest("ada@example.com") {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = session.server
    }

    private fun open(intent: Intent): ManageAIFriendFragment {
        val activity = Robolectric.buildActivity(ManageAIFriendsActivity::class.java, intent).setup().get()
        // The fragment's view appears only after the looper runs, so the test pumps until a
        // ManageAIFriendFragment with a view is present.
        pumpUntil { activity.supportFragmentManager.fragments.any { it is ManageAIFriendFragment && it.view != null } }
        return activity.supportFragmentManager.fragments.filterIsInstance<ManageAIFriendFragment>().single()
    }

    private fun intent() = Intent(RuntimeEnvironment.getApplication(), ManageAIFriendsActivity::class.java)

    /** A cropped avatar as the crop screen hands it back: a small PNG file. */
    private fun croppedAvatar(): CropImageFragment.CropResult {
        // Written to the app cache dir and reported as PNG, the same shape of result that
        // CropImageFragment hands back after a crop.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        file.writeBytes(android.util.Base64.decode(PNG_1X1, android.util.Base64.DEFAULT))
        return CropImageFragment.CropResult(Uri.fromFile(file), ImageType.PNG)
    }

    @Test
    fun createsAnAIFriendWithAvatarLanguageAndSecretInstruction_notWithoutAName() {
        val persona = Router.SearchResult("p1", "Ada Lovelace", "profile")
        // The intent carries a related source for persona p1 and no id, so the screen starts a new
        // friend.
        val fragment = open(intent().putExtra("codee", AIRelatedSource(persona, emptyList())))
        val model = fragment.viewModel
        val create = fragment.requireView().findViewById<View>(R.id.tvCreate)

        model.updateEdit(AIFriendTextEditFragment.EditType.Bio, null, "Counts everything")
        model.updateEdit(AIFriendTextEditFragment.EditType.Profession, null, "Analyst")
        model.updateEdit(AIFriendTextEditFragment.EditType.Instruction, null, "Speak in riddles")
        model.onCroppedAvatar(croppedAvatar())
        // The avatar upload completes asynchronously, and its metadata is later used to build the
        // avatar URL the server stores.
        pumpUntil { model.state.value.avatar.value?.metadata != null }

        // Without a name the screen refuses to create.
        assertFalse(create.isEnabled)
        // Calling the model directly gets past the disabled button, so the model itself must set
        // createState to ERROR and send nothing.
        model.createAIFriend()
        pumpUntil { model.state.value.createState.value == LoadState.ERROR }
        assertTrue(server.store.aiFriends.isEmpty())

        // The language comes from the language picker sheet.
        model.updateLanguage(Language("fr", "Français"))
        fragment.requireView().findViewById<View>(R.id.languageAction).performClick()
        fragment.parentFragmentManager.executePendingTransactions()
        val sheet = fragment.parentFragmentManager.fragments.filterIsInstance<LanguagePickerSheet>().single()
        val languages = LanguageManager.supportedLanguages()
        // The row position comes from the supported list, so the test does not depend on that
        // list's order.
        val pick = languages.indexOfFirst { it.id == "en" }
        val list = sheet.requireView().findViewById<RecyclerView>(pdb.app.user.R.id.rvLanguages)
        // onItemClick is called with the list as the clicked view, in place of a tap on the row at
        // pick.
        sheet.onItemClick(list.adapter as BaseAdapter<*>, list, pick)
        pumpUntil { model.state.value.language.value?.id == languages[pick].id }

        model.updateEdit(AIFriendTextEditFragment.EditType.Name, null, "Ada")
        // Setting the name enables the create button once the state updates.
        pumpUntil { create.isEnabled }
        create.performClick()
        pumpUntil { server.store.aiFriends.isNotEmpty() }
        val friend = server.store.aiFriends.values.single()
        assertEquals("Ada", friend.get("name").asString)
        assertEquals("Speak in riddles", friend.get("instruction").asString)
        assertEquals(languages[pick].id, friend.getAsJsonObject("language").get("id").asString)
        // The stored picURL is the server base URL, then files/, then the uploaded avatar's
        // metadata.
        assertEquals(server.baseUrl + "files/" + model.state.value.avatar.value!!.metadata, friend.getAsJsonObject("avatar").get("picURL").asString)
        // A successful create finishes the activity.
        pumpUntil { fragment.requireActivity().isFinishing }
    }

    @Test
    fun editsAndDeletesAnAIFriend() {
        val api = LanguageConstants.retrofit().create(AiFriendApi::class.java)
        val id = runBlocking {
            // Created through the API with language en and related profile p2, so the screen has a
            // stored friend to load by id.
            api.createAiFriend(CreateAIFriendBody(name = "Bob", bio = "b", profession = "p", languageID = "en", relatedProfileID = "p2"))
        }.data.communityAIFriend.id
        val fragment = open(intent().putExtra("id", id))
        val model = fragment.viewModel
        // Loading is asynchronous, and the name arriving shows the friend has been read from the
        // server.
        pumpUntil { model.state.value.name.value == "Bob" }
        // its language and character, by name
        assertEquals("English", model.state.value.language.value?.name)
        assertEquals("John Watson", model.state.value.persona.value?.name)
        // Opened with the id of a stored friend, the screen shows the delete action.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.tvDeleteAIFriend).visibility)

        model.updateEdit(AIFriendTextEditFragment.EditType.Instruction, id, "Never lie")
        model.updateStoryTropes(true)
        model.onCroppedAvatar(croppedAvatar())
        // No save button is pressed: each edit of an existing friend reaches the server by itself,
        // so the test polls the store until the instruction, story tropes and avatar are all
        // there.
        pumpUntil {
            val friend = server.store.aiFriends.getValue(id)
            friend.get("instruction").asString == "Never lie" && friend.get("enableStoryTropes").asBoolean && friend.has("avatar")
        }

        fragment.requireView().findViewById<View>(R.id.tvDeleteAIFriend).performClick()
        // Delete first removes the friend from the store, and then the activity finishes.
        pumpUntil { server.store.aiFriends[id] == null }
        pumpUntil { fragment.requireActivity().isFinishing }
    }

    @Test
    fun theSecretInstructionAsksANonMemberForWings() {
        val fragment = open(intent())
        // For this user the secret instruction opens the billing sheet and leaves
        // secretInstruction null, as the asserts below check.
        fragment.requireView().findViewById<View>(R.id.secretInstructionAction).performClick()
        fragment.parentFragmentManager.executePendingTransactions()
        assertNotNull(fragment.parentFragmentManager.fragments.filterIsInstance<BillingSubscriberFragment>().singleOrNull())
        assertEquals(null, fragment.viewModel.state.value.secretInstruction.value)
    }

    private companion object {
        const val PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
