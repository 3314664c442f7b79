/*
 * Backs the screen that creates a new AI friend or edits an existing one. All screen data lives in
 * one UiState held in a MutableStateFlow, and every change replaces it through updateState. init
 * chooses the mode: with no id it runs an eligibility pre-check and picks a default language, and
 * with an id it loads the existing friend. Later edits to the avatar, the text fields, the
 * language and story tropes change local state first, then send a partial CreateAIFriendBody to
 * the repository when an id is known. createAIFriend waits for any pending avatar upload before it
 * sends its request.
 */
package pdb.app.fundation.ai

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.BoostWing
import pdb.app.common.UserContext
import pdb.app.common.UserViewModel
import pdb.app.fundation.CropImageFragment
import pdb.app.network.Language
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.ai.CreateAIFriendBody
import pdb.app.repo.ai.PreCheckBody
import pdb.app.repo.profile.Personality
import pdb.app.wording.R.string
import unnamed.ActionDialog
import unnamed.ActivityTracker
import unnamed.AIFriendCreatedEvent
import unnamed.AiFriendApi
import pdb.app.fundation.ai.ApiServiceFactory
import unnamed.AppEvents
import unnamed.AvatarUploader
import unnamed.ColorUtils2
import unnamed.DeleteAIFriendEvent
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.StateValue
import unnamed.SubscriptionManager
import unnamed.ensureNoError
import unnamed.getActivity
import unnamed.logException

class ManageAIFriendViewModel : UserViewModel() {
    /**
     * Built lazily on first access, so constructing the view model makes no API client.
     */
    internal val repository: AiFriendApi by lazy { ApiServiceFactory() }
    private val avatarUploader = AvatarUploader()

    private val mutableState = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = mutableState

    /**
     * The block gets the current state as its receiver and must return the whole new state. Named
     * transforms such as CreateLoadingUpdate are passed here as function values.
     */
    fun updateState(block: UiState.() -> UiState) {
        val prev = mutableState.value
        val newState = prev.block()
        mutableState.value = newState
    }

    fun createAIFriend() {
        launch {
            updateState(CreateLoadingUpdate)

            // wait for avatar uploading is finished
            cropJob?.join()

            // Any exception inside, including one thrown by ensureNoError, is logged and turned
            // into CreateErrorUpdate. The success state and the event come only after the error
            // check passes.
            runCatching {
                // The request runs on the IO dispatcher. State updates resume on the coroutine's
                // original context.
                val result = withContext(Dispatchers.IO) { createAIFriendRequest(this@ManageAIFriendViewModel) }
                result.error.ensureNoError()
                updateState(CreateSuccessUpdate)

                // post notice of creating
                val data = result.data
                AppEvents.post(AIFriendCreatedEvent(data.communityAIFriend, data.showCreateAIFriend))
            }.onFailure {
                logException(it)
                updateState(CreateErrorUpdate)
            }
        }
    }

    fun deleteAIFriend(id: String) {
        launch {
            updateState(DeleteLoadingUpdate)

            runCatching {
                // The response is not inspected here, so only an exception thrown by the request
                // marks the delete as failed.
                withContext(Dispatchers.IO) { deleteAIFriendRequest(this@ManageAIFriendViewModel, id) }
                updateState(DeleteResetUpdate)

                AppEvents.post(DeleteAIFriendEvent(id))
            }.onFailure {
                updateState(DeleteErrorUpdate)
            }
        }
    }

    //region init
    private var currentId: String? = null
    /**
     * currentId is what later avatar, language and story-trope changes check to decide whether to
     * sync with the server. A null or empty id means create mode.
     */
    fun init(id: String?, source: Router.SearchResult?) {
        currentId = id
        if (id.isNullOrEmpty()) {
            // run in background immediately
            launch { preCheck() }

            // This reads the config flow's current value once; later config changes do not re-run
            // this selection.
            val configs = userContext.getConfigsFlow().value
            val defaultLangId = configs.communityAIConfig?.defaultLanguage
            val languages = buildLanguageList()
            // current app language first
            val defaultLang = languages.firstOrNull {
                it.id.equals(LanguageConstants.currentLanguageId(), ignoreCase = true)
            }
                // then the configured default language
                ?: languages.firstOrNull { it.id == defaultLangId }
                // then first
                ?: languages.first()
            // The persona source from routing is stored together with the chosen language.
            updateState(LanguageSourceUpdate(defaultLang, source))
        } else {
            launch {
                updateState(InitLoadingUpdate)

                runCatching {
                    // onSuccess ignores the value returned by the fetch and only applies
                    // InitSuccessUpdate.
                    withContext(Dispatchers.IO) { fetchAIFriendDetailRequest(this@ManageAIFriendViewModel, id) }
                }.onFailure {
                    updateState(InitErrorUpdate)
                }.onSuccess {
                    updateState(InitSuccessUpdate)
                }
            }
        }
    }

    /**
     * This reads configs through UserContext.current() rather than the view model's userContext.
     * If the config has no language list, English is the only option.
     */
    fun buildLanguageList(): List<Language> = buildList {
        val configs = UserContext.current().getConfigsFlow().value
        val languages = configs.communityAIConfig?.languages
        if (languages != null) {
            addAll(languages)
        } else {
            add(Language("en", "English"))
        }
    }
    //endregion

    //region avatar
    private var cropJob: Job? = null
    /**
     * The crop result goes into state at once so it can be shown. Any earlier upload is cancelled,
     * so only the newest crop's URL reaches state. In edit mode the URL is also saved on the
     * server. Errors from the upload or from ensureNoError are not caught in this coroutine.
     */
    fun onCroppedAvatar(cropResult: CropImageFragment.CropResult) {
        updateState(CropResultUpdate(cropResult))
        cropJob?.cancel()
        cropJob = launch {
            val avatarUrl = avatarUploader.start(cropResult.uri, cropResult.imageType)
            updateState { updateCropAvatar(result = cropResult, avatarUrl = avatarUrl) }
            currentId?.let {
                val response = repository.updateAiFriend(it, CreateAIFriendBody(avatarMetadata = avatarUrl))
                response.error.ensureNoError()
            }
        }
    }
    //endregion

    //region go premium
    private fun onGoPremiumClick(activity: Activity, v: View) {
        // Only the OK action opens the subscription sheet, and only when the activity resolves to
        // a FragmentActivity. Any button dismisses the alert.
        when (v.id) {
            R.id.common_ok -> (activity.getActivity() as? FragmentActivity)?.let {
                BillingSubscriberFragment.show(it.supportFragmentManager, BoostWing())
            }
        }
        updateState { dismissGoPremiumAlert() }
    }

    /**
     * The pre-check is sent with no avatar. With no tracked activity it returns false without
     * showing anything. When the check fails, non-subscribers get a go-premium dialog with two
     * actions, and subscribers get a title-only dialog with a single OK.
     */
    private suspend fun preCheck(): Boolean {
        val r = repository.preCheckAiFriend(PreCheckBody(avatarUrl = null))
        val activity = ActivityTracker.currentActivity() ?: return false
        val ok = r.data.pass
        if (!ok) {
            val title: String
            val content: String
            if (!SubscriptionManager.isSubscribed()) {
                title = activity.getString(string.ai_create_friend_not_pro_alert_title)
                content = activity.getString(string.ai_create_friend_not_pro_alert_content)
                ActionDialog(
                    context = activity,
                    title = title,
                    content = content,
                    listener = { v -> onGoPremiumClick(activity, v) },
                ).addActionArray(arrayOf(
                    ActionDialog.Action(R.id.common_cancel, activity.getString(string.maybe_later), isBold = false),
                    ActionDialog.Action(
                        id = R.id.common_ok,
                        text = activity.getString(string.go_premium),
                        color = ColorUtils2.getColorCompat(activity, R.color.pbdgreen_04),
                        isBold = true
                    ),
                )).show()
            } else {
                title = activity.getString(string.ai_create_friend_pro_alert_title)
                ActionDialog(
                    context = activity,
                    title = title,
                    content = "",
                    listener = { v -> onProAlertOkClick(v) },
                ).addActionArray(arrayOf(
                    ActionDialog.Action(R.id.common_cancel, activity.getString(string.common_ok), isBold = true),
                )).show()
            }
        }
        // init does not use this result; the dialogs are the only visible effect.
        return ok
    }

    private fun onProAlertOkClick(v: View) {
        updateState { dismissProAlert() }
    }
    //endregion

    //region edit
    fun updateEdit(editType: AIFriendTextEditFragment.EditType, id: String?, text: String): Boolean {
        // The local field is updated before any network call. With a null id the when yields null,
        // the safe calls skip the error check, and only local state changes.
        launch {
            updateState { updateEditLoading() }
            runCatching {
                when (editType) {
                    AIFriendTextEditFragment.EditType.Name -> {
                        updateState { updateName(text) }
                        id?.let { repository.updateAiFriend(it, CreateAIFriendBody(name = text)) }
                    }
                    AIFriendTextEditFragment.EditType.Bio -> {
                        updateState { updateBio(text) }
                        id?.let { repository.updateAiFriend(it, CreateAIFriendBody(bio = text)) }
                    }
                    AIFriendTextEditFragment.EditType.Profession -> {
                        updateState { updateProfession(text) }
                        id?.let { repository.updateAiFriend(it, CreateAIFriendBody(profession = text)) }
                    }
                    AIFriendTextEditFragment.EditType.Instruction -> {
                        updateState { updateSecretInstruction(text) }
                        id?.let { repository.updateAiFriend(it, CreateAIFriendBody(instruction = text)) }
                    }
                }?.error?.ensureNoError()
            }.onFailure {
                logException(it)
                updateState { updateEditError() }
            }.onSuccess {
                updateState { updateEditSuccess() }
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs after success, failure or cancellation, so updateEditFailed
            // is applied after every edit, even after updateEditSuccess.
            updateState { updateEditFailed() }
        }
        // Returns true when no id was given, meaning the edit was local only. The caller gets this
        // at once, before the launched coroutine finishes.
        return id == null
    }
    //endregion

    //region language
    fun updateLanguage(lang: Language) {
        // Selection changes locally even in create mode. A failed server update is only logged,
        // and the local selection is kept.
        updateState { updateLanguageSelection(lang) }
        currentId?.let { id ->
            launch {
                runCatching {
                    val response = repository.updateAiFriend(id, CreateAIFriendBody(languageID = lang.id))
                    response.error.ensureNoError()
                }.onFailure {
                    logException(it)
                }
            }
        }
    }
    //endregion

    //region storyTropes
    fun updateStoryTropes(enableStoryTropes: Boolean) {
        // In create mode there is no id, so nothing changes, not even local state.
        val id = currentId ?: return
        launch {
            // The loading state carries the requested value, and on failure the error update gets
            // the same value. No separate success update follows.
            updateState { updateStoryTropesLoading(enable = enableStoryTropes) }
            runCatching {
                val response = repository.updateAiFriend(id, CreateAIFriendBody(enableStoryTropes = enableStoryTropes))
                response.error.ensureNoError()
            }.onFailure {
                logException(it)
                updateState { updateStoryTropesError(enable = enableStoryTropes) }
            }
        }
    }
    //endregion

    data class UiState(
        val name: StateValue<String> = StateValue.create(),
        val bio: StateValue<String> = StateValue.create(),
        val profession: StateValue<String> = StateValue.create(),
        val secretInstruction: StateValue<String> = StateValue.create(),

        val language: StateValue<Language> = StateValue.create(),
        val flairs: StateValue<List<Personality>> = StateValue.create(),
        val persona: StateValue<Router.SearchResult> = StateValue.create(),
        val avatar: StateValue<CropImageFragment.CropResult> = StateValue.create(),

        val editTextState: StateValue<LoadState> = StateValue.create(),
        val loadState: StateValue<LoadState> = StateValue.create(),
        val initState: StateValue<LoadState> = StateValue.create(),
        val createState: StateValue<LoadState> = StateValue.create(),

        val storyTropes: StateValue<Boolean> = StateValue.create(),

        val aiFriend: StateValue<AIFriendBean> = StateValue.create(),
    )
}
