/*
 * Uploads a cropped avatar and then records it. The view model's avatarUploader suspends in start
 * with the image uri and type, and only after start returns is its metadata applied to UiState
 * through CreateGroupAvatarUpdate.
 */
package pdb.app.chat.groups

import pdb.app.fundation.CropImageFragment
import kotlinx.coroutines.CoroutineScope

internal class CreateGroupUploadAvatar(
    private val viewModel: ManageGroupInfoViewModel,
    private val cropResult: CropImageFragment.CropResult
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val metadata = viewModel.avatarUploader.start(
            cropResult.uri,
            cropResult.imageType
        )
        viewModel.updateUiState(
            CreateGroupAvatarUpdate(
                cropResult = cropResult,
                metadata = metadata
            )
        )
    }
}
