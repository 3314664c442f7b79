/*
 * Creates or updates a story through the account repository from the origin image and optional
 * source value, reacts to two specific error codes, then passes the error to a shared handler.
 */
package pdb.app.user

import kotlin.jvm.internal.Ref
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showWarningTextToast
import pdb.app.network.Result
import pdb.app.repo.irl.IRLBody
import pdb.app.repo.irl.Story
import pdb.app.wording.R
import unnamed.ErrorHandler
import unnamed.appContext

suspend fun saveStoryRequest(
    storyId: String?,
    isOriginReplace: Ref.BooleanRef,
    homeUserProfileViewModel: HomeUserProfileViewModel,
    originMetadata: Ref.ObjectRef<String>,
    previewMetadata: String?,
    tempId: String
): Result<Story> {
    // A new story is created unless an existing one gets its origin replaced.
    val storyResult = if (storyId.isNullOrEmpty() || !isOriginReplace.element) {
        homeUserProfileViewModel.accountRepo.createStory(
            IRLBody(
            imageUrl = originMetadata.element,
            sourceUrl = previewMetadata
        )
        )
    } else {
        // Here storyId is non-empty and the origin is being replaced; the request body matches the
        // create branch.
        homeUserProfileViewModel.accountRepo.updateStory(
            storyId,
            IRLBody(
            imageUrl = originMetadata.element,
            sourceUrl = previewMetadata
        )
        )
    }
    var unhandled = false
    // E40642 removes the temporary story identified by tempId, and E40641 shows the server message
    // or a generic fallback; any other code marks the error unhandled.
    when (storyResult.error.code) {
        "E40642" -> homeUserProfileViewModel.updateUState(RemoveTempStoryState(tempId))
        "E40641" -> AppToast.showWarningTextToast(
            storyResult.error.message ?: appContext.getString(R.string.common_error_state)
        )
        else -> unhandled = true
    }
    // The handler receives the error in every case, together with the unhandled flag.
    ErrorHandler.handle(storyResult.error, unhandled)
    // The result is returned unchanged, whether or not it failed.
    return storyResult
}
