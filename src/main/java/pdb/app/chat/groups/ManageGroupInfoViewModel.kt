/*
 * Backs the create and manage group screens through one UiState flow. The init block fills the
 * language list from the user's chat config, falling back to English, and preselects the
 * configured default. init(cid) switches to edit mode by loading the group and its mute status.
 * Each setter for avatar, name, language and related source updates UiState and, once a group id
 * is set, sends that field to the server at once; otherwise the values wait for createGroup.
 * Avatar uploads run in a cancellable job that createGroup and update join first, and network
 * calls report LOADING, then SUCCESS or ERROR.
 */
package pdb.app.chat.groups

import androidx.lifecycle.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pdb.app.base.router.Router
import pdb.app.common.UserViewModel
import pdb.app.fundation.CropImageFragment
import pdb.app.im.api.CreateGroupBody
import pdb.app.im.api.models.GroupInfo
import pdb.app.im.api.models.GroupInviteLink
import pdb.app.im.api.models.GroupMember
import pdb.app.im.api.models.RelatedSource
import pdb.app.network.Language
import pdb.app.common.UserContext
import unnamed.AvatarUploader
import unnamed.ChatManager
import unnamed.AsyncValue
import unnamed.ApiException
import unnamed.Logger
import unnamed.ManageGroupInfoViewModelApi
import unnamed.LoadState
import unnamed.StateValue
import unnamed.throwIfError
import unnamed.showError

class ManageGroupInfoViewModel : UserViewModel() {

  internal val avatarUploader = AvatarUploader()

  internal val repository by lazy { ManageGroupInfoViewModelApi() }

  /**
   * Null or empty means create mode; setters then only change UiState and send nothing.
   */
  internal var groupCid: String? = null
    private set
  /**
   * The latest avatar upload; each new crop cancels and replaces it.
   */
  private var avatarJob: Job? = null

  private val _events = MutableStateFlow<LoadState?>(null)
  val events: StateFlow<LoadState?> = _events

  /**
   * Filled once by loadLanguages and handed out as is by getLanguages.
   */
  private val languages = ArrayList<Language>()

  private val _state = MutableStateFlow(UiState())
  val state: StateFlow<UiState> = _state

  data class UiState(
    val avatarResult: StateValue<CropImageFragment.CropResult> = StateValue.empty(),
    val name: StateValue<String> = StateValue.empty(),
    val related: StateValue<Router.SearchResult> = StateValue.empty(),
    val language: StateValue<Language> = StateValue.empty(),
    val createState: StateValue<LoadState> = StateValue.empty(),

    val memberType: StateValue<String> = StateValue(""),
    val members: StateValue<List<GroupMember>> = StateValue.empty(),
    val state: StateValue<LoadState> = StateValue.empty(),

    val groupInfo: StateValue<AsyncValue<GroupInfo>> = StateValue.empty(),

    val muteState: StateValue<Boolean> = StateValue.empty()
  ) {

    /**
     * For example, a cropped avatar with name "" gives false; the avatar only has to be cropped,
     * not uploaded, because createGroup uploads it if metadata is missing.
     */
    fun isReadyToCreate(): Boolean {
      avatarResult.data ?: return false
      if (name.data.isNullOrEmpty()) {
        return false
      }
      return language.data != null
    }
  }

  /**
   * Runs at construction, so the language list is filled even if init(cid) is never called.
   */
  init {
    launch {
      val languages = loadLanguages()

      val chatConfig = userContext
        .getConfigsFlow().value
        .chatConfig
      val language = chatConfig
        ?.groupChatConfig
        ?.createGroup
        ?.defaultLanguage

      // The default only applies when it matches an id in the list; a default such as "fr" missing
      // from the list leaves no language selected.
      if (chatConfig != null && !language.isNullOrEmpty()) {
        languages
          .firstOrNull { it.id == language }
          ?.also { selectLanguage(it) }
      }
    }
  }

  fun init(cid: String?) {
    groupCid = cid
    if (cid.isNullOrEmpty()) {
      return
    }

    launch {
      // Load progress goes into the shared state field, the same field that update, disband and
      // leave use.
      updateUiState { copy(state = StateValue(LoadState.LOADING)) }
      try {
        val response = repository.getGroup(cid)
        throwIfError(response.error)
        updateUiState {
          copy(
            groupInfo = StateValue(AsyncValue(data = response.data, state = LoadState.SUCCESS)),
            state = StateValue(LoadState.SUCCESS)
          )
        }
        updateUiState(LoadGroupSuccessState(response))
        // The mute lookup uses the cid from the loaded group, not the id passed in.
        loadGroupInfo(response.data.cid())
      } catch (e: Throwable) {
        // Any failure, including one raised by throwIfError, ends as ERROR with no message shown.
        updateUiState { copy(state = StateValue(LoadState.ERROR)) }
      }
    }
  }

  /**
   * Appends into the field and returns it, falling back to a single English entry when the config
   * has no chat config or language list.
   */
  private fun loadLanguages(): ArrayList<Language> {
    val chatConfig = userContext
      .getConfigsFlow().value
      .chatConfig
    val languages = chatConfig
      ?.groupChatConfig
      ?.createGroup
      ?.languages
    if (chatConfig == null || languages == null) {
      this.languages.add(Language(id = "en", name = "English"))
    } else {
      this.languages.addAll(languages)
    }
    return this.languages
  }

  private fun loadGroupInfo(cid: String) {
    launch {
      // Reads whether the group channel is muted for the current user
      val client = ChatManager.instance.awaitClient()
      // A null user or missing mute list gives false, since the chain is compared with true.
      val isMuted = client.getCurrentUser()
        ?.channelMutes
        ?.any { it.channel?.cid == cid } == true
      updateUiState { copy(muteState = StateValue(isMuted)) }
    }
  }

  fun onCropedAvatar(cropResult: CropImageFragment.CropResult) {
    updateUiState { copy(avatarResult = StateValue(cropResult)) }
    // Cancelling the earlier upload keeps an older, slower one from writing its metadata over the
    // newer crop.
    avatarJob?.cancel()
    avatarJob = launch {
      val metadata = avatarUploader
        .start(cropResult.uri, cropResult.imageType)
      // The state first holds the crop without metadata, then this copy adds the uploaded
      // metadata.
      updateUiState {
        copy(
          avatarResult = StateValue(cropResult.copy(metadata = metadata))
        )
      }
      // In edit mode the new icon is sent right after its upload finishes.
      groupCid?.let { update(it, CreateGroupBody(icon = metadata)) }
    }
  }

  fun selectLanguage(groupLanguage: Language) {
    updateUiState { copy(language = StateValue(groupLanguage)) }
    groupCid?.let { update(it, CreateGroupBody(languageID = groupLanguage.id)) }
  }

  fun updateMuteState(isMuted: Boolean) {
    launch {
      // Does nothing until group info has loaded.
      val groupInfo = state.value
        .groupInfo.data
        ?.data ?: return@launch
      runCatching {
        val client = ChatManager.instance.awaitClient()
        val request = if (isMuted) {
          client.muteChannel(
            groupInfo.groupChat.channelType,
            groupInfo.groupChat.channelID
          )
        } else {
          client.unmuteChannel(
            groupInfo.groupChat.channelType,
            groupInfo.groupChat.channelID
          )
        }
        // The state changes only on a successful request; thrown failures go to showError.
        if (request.await().isSuccess) updateUiState(ChannelFlagUpdate(isMuted))
      }.onFailure { showError(it) }
    }
  }

  fun renameGroup(name: String) {
    updateUiState { copy(name = StateValue(name)) }
    groupCid?.let {
      update(it, CreateGroupBody(name = name))
    }
  }

  internal fun Router.SearchResult.toRelatedSource(): RelatedSource {
    return RelatedSource(id, type, name)
  }

  fun relateSearchResult(searchResult: Router.SearchResult) {
    updateUiState { copy(related = StateValue(searchResult)) }
    groupCid?.let {
      update(it, CreateGroupBody(relatedSource = searchResult.toRelatedSource()))
    }
  }

  fun createGroup() {
    launch {
      updateUiState { copy(createState = StateValue(LoadState.LOADING)) }

      try {
        // Let a running avatar upload finish first
        val avatarJob = avatarJob
        // Joining here means the avatar metadata the upload writes is in the state read below.
        if (avatarJob != null && avatarJob.isActive) {
          avatarJob.join()
        }

        // Throws if no avatar was cropped; that lands in the catch below, shows an error and sets
        // ERROR.
        val uploadResult = state.value.avatarResult.data!!
        // Covers an upload that was cancelled or returned no metadata, by uploading again before
        // creating.
        if (uploadResult.metadata.isNullOrEmpty()) {
          withContext(Dispatchers.IO) {
            val metadata = avatarUploader.start(uploadResult.uri, uploadResult.imageType)
            updateUiState { copy(avatarResult = StateValue(uploadResult.copy(metadata = metadata))) }
          }
        }

        val response = withContext(Dispatchers.IO) {
          // Read after any upload so the body carries the latest metadata, name, language and
          // related source.
          val current = state.value
          repository.createGroup(
            body = CreateGroupBody(
              name = current.name.data,
              icon = current.avatarResult.data?.metadata,
              languageID = current.language.data?.id,
              relatedSource = current.related.data?.toRelatedSource()
            )
          )
        }
        throwIfError(response.error)
      } catch (e: Throwable) {
        // Only failures that are not ApiException go to showError; every failure ends as ERROR.
        if (e !is ApiException) {
          showError(e)
        }
        updateUiState { copy(createState = StateValue(LoadState.ERROR)) }
        return@launch
      }
      updateUiState { copy(createState = StateValue(LoadState.SUCCESS)) }
    }
  }

  fun disbandGroup() {
    launch {
      updateUiState { copy(state = StateValue(LoadState.LOADING)) }

      try {
        val response = withContext(Dispatchers.IO) {
          // Needs groupCid set through init(cid); otherwise the throw is logged and the state
          // becomes ERROR.
          repository.disbandGroup(groupCid!!)
        }
        throwIfError(response.error)
      } catch (e: Throwable) {
        Logger.error(throwable = e)
        updateUiState { copy(state = StateValue(LoadState.ERROR)) }
        return@launch
      }
      // Clearing groupInfo after success also turns later mute toggles into no-ops.
      updateUiState { copy(state = StateValue(LoadState.SUCCESS), groupInfo = StateValue.empty()) }
    }
  }

  fun leaveGroup(byReport: Boolean) {
    launch {
      updateUiState { copy(state = StateValue(LoadState.LOADING)) }

      try {
        val response = withContext(Dispatchers.IO) {
          repository.leaveGroup(groupCid!!, byReport)
        }
        throwIfError(response.error)
      } catch (e: Throwable) {
        Logger.error(throwable = e)
        updateUiState { copy(state = StateValue(LoadState.ERROR)) }
        return@launch
      }
      updateUiState { copy(state = StateValue(LoadState.SUCCESS), groupInfo = StateValue.empty()) }
    }
  }

  /**
   * Sends only the fields set in body; the setters each send one, for example CreateGroupBody(name
   * = name) for a rename.
   */
  fun update(id: String, body: CreateGroupBody) {
    launch {
      updateUiState { copy(state = StateValue(LoadState.LOADING)) }

      try {
        // Let a running avatar upload finish first
        val avatarJob = avatarJob
        if (avatarJob != null && avatarJob.isActive) {
          avatarJob.join()
        }
        val response = withContext(Dispatchers.IO) {
          repository.updateGroup(id, body)
        }
        throwIfError(response.error)
      } catch (e: Throwable) {
        updateUiState { copy(state = StateValue(LoadState.ERROR)) }
        return@launch
      }

      updateUiState { copy(state = StateValue(LoadState.SUCCESS)) }
    }
  }

  internal fun updateUiState(builder: UiState.() -> UiState) {
    // Replaces the whole state with the builder's copy of the current value, so fields the builder
    // does not touch are kept.
    _state.value = _state.value.builder()
  }

  /**
   * Returns the live backing list, not a copy.
   */
  fun getLanguages(): java.util.ArrayList<Language> = languages

  /**
   * Cold flow: the request runs again on each collect, and errors from throwIfError reach the
   * collector.
   */
  fun getShareLink(groupId: String): Flow<GroupInviteLink> {
    return flow {
      val response = withContext(Dispatchers.IO) {
        repository.getShareLink(groupId)
      }
      throwIfError(response.error)
      emit(response.data)
    }
  }

  /** The related results picked so far. */
  data class GlobalState(val related: List<Router.SearchResult> = emptyList())

  /**
   * Each call appends one result to the existing list, keeping earlier picks and any duplicates.
   */
  class SearchResultUpdater(private val searchResult: Router.SearchResult) : (ManageGroupInfoViewModel.GlobalState) -> GlobalState {
    override fun invoke(update: ManageGroupInfoViewModel.GlobalState): GlobalState =
      update.copy(related = update.related + searchResult)
  }
}
