/*
 * Transform applied once a group has loaded. It fills the settings form from the returned
 * GroupInfo, so that the name, avatar, language, related item, members and the signed-in user's
 * role all start from the server's values.
 */
package pdb.app.chat.groups

import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser
import pdb.app.common.UserContext
import pdb.app.fundation.CropImageFragment
import pdb.app.im.api.models.GroupInfo
import pdb.app.network.Result
import unnamed.AsyncValue
import unnamed.LoadState
import unnamed.StateFactory

internal class LoadGroupSuccessState(
    private val result: Result<GroupInfo>
) : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(origin: ManageGroupInfoViewModel.UiState): ManageGroupInfoViewModel.UiState {
        // Every field except avatarResult goes through StateFactory.update. avatarResult instead
        // copies its holder with a new CropResult whose uri is parsed from the icon's picURL and
        // whose image type is always JPEG. The related source is converted with toSearchResult and
        // stays null when the group has none.
        return origin.copy(
            groupInfo = StateFactory.update(
                origin.groupInfo,
                AsyncValue(data = result.data, state = LoadState.SUCCESS)
            ),
            name = StateFactory.update(origin.name, result.data.groupChat.name),
            avatarResult = origin.avatarResult.copy(
                value = CropImageFragment.CropResult(
                    uri = Uri.parse(result.data.groupChat.icon.picURL),
                    imageType = ImageHeaderParser.ImageType.JPEG
                )
            ),
            language = StateFactory.update(origin.language, result.data.groupChat.language),
            related = StateFactory.update(
                origin.related,
                result.data.groupChat.relatedSource?.toSearchResult()
            ),
            members = StateFactory.update(origin.members, result.data.groupChat.members),
            // role of the signed-in user within this group, if they are a member
            memberType = StateFactory.update(
                origin.memberType,
                result.data.groupChat.members.firstOrNull { member ->
                    member.user.id == UserContext.currentUserId
                }?.role
            )
        )
    }
}
