package pdb.app.fundation.ai

import pdb.app.fundation.CropImageFragment
import pdb.app.network.Language
import unnamed.LoadState
import unnamed.withValue

/* The state changes of ManageAIFriendViewModel that have no update class of their own. */



/** The uploaded avatar: the crop result with the uploaded file's metadata, which creation sends. */
internal fun ManageAIFriendViewModel.UiState.updateCropAvatar(result: CropImageFragment.CropResult, avatarUrl: String) =
    copy(avatar = withValue(avatar, result.copy(metadata = avatarUrl)))

internal fun ManageAIFriendViewModel.UiState.updateName(text: String) = copy(name = withValue(name, text))

internal fun ManageAIFriendViewModel.UiState.updateBio(text: String) = copy(bio = withValue(bio, text))

internal fun ManageAIFriendViewModel.UiState.updateProfession(text: String) = copy(profession = withValue(profession, text))

internal fun ManageAIFriendViewModel.UiState.updateSecretInstruction(text: String) =
    copy(secretInstruction = withValue(secretInstruction, text))

internal fun ManageAIFriendViewModel.UiState.updateEditLoading() = copy(editTextState = withValue(editTextState, LoadState.LOADING))

internal fun ManageAIFriendViewModel.UiState.updateEditError() = copy(editTextState = withValue(editTextState, LoadState.ERROR))

internal fun ManageAIFriendViewModel.UiState.updateEditSuccess() = copy(editTextState = withValue(editTextState, LoadState.SUCCESS))

/** An edit that ended still loading (cancelled) failed; a finished one keeps its result. */
internal fun ManageAIFriendViewModel.UiState.updateEditFailed() =
    if (editTextState.value == LoadState.LOADING) updateEditError() else this

internal fun ManageAIFriendViewModel.UiState.updateLanguageSelection(lang: Language) = copy(language = withValue(language, lang))

/** The toggle shows the new value while the request runs. */
internal fun ManageAIFriendViewModel.UiState.updateStoryTropesLoading(enable: Boolean) = copy(storyTropes = withValue(storyTropes, enable))

/** The request failed: the toggle goes back. */
internal fun ManageAIFriendViewModel.UiState.updateStoryTropesError(enable: Boolean) = copy(storyTropes = withValue(storyTropes, !enable))

/** The alerts are dialogs of their own; the state holds nothing of them. */
internal fun ManageAIFriendViewModel.UiState.dismissGoPremiumAlert() = this

internal fun ManageAIFriendViewModel.UiState.dismissProAlert() = this
