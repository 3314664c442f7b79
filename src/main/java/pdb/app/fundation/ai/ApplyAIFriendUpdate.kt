/*
 * Turns a fetched AIFriendBean into a UiState transform that prefills every editable field of the
 * management screen. Each field's current holder and the bean's value go to withValue. Because
 * copy names only these fields, createState, initState and loadState keep their values.
 */
package pdb.app.fundation.ai

import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser
import pdb.app.base.router.Router
import pdb.app.fundation.CropImageFragment
import pdb.app.repo.ai.AIFriendBean
import unnamed.SourceType
import unnamed.withValue

internal class ApplyAIFriendUpdate(
    private val ai: AIFriendBean
) : (ManageAIFriendViewModel.UiState) -> ManageAIFriendViewModel.UiState {

    /**
     * A missing avatar URL falls back to an empty string instead of null. The avatar's image type
     * is always set to JPEG, whatever the stored picture really is.
     */
    override fun invoke(state: ManageAIFriendViewModel.UiState): ManageAIFriendViewModel.UiState {
        return state.copy(
            aiFriend = withValue(state.aiFriend, ai),
            name = withValue(state.name, ai.name),
            bio = withValue(state.bio, ai.bio),
            profession = withValue(state.profession, ai.profession),
            secretInstruction = withValue(state.secretInstruction, ai.instruction),
            language = withValue(state.language, ai.language),
            flairs = withValue(state.flairs, ai.personalities),
            persona = withValue(state.persona, ai.profile?.run {
                // The bean's profile becomes the persona, tagged with the PROFILE source text;
                // with no profile, the persona value passed on is null.
                Router.SearchResult(
                    this.id,
                    this.name,
                    SourceType.PROFILE.text
                )
            }),
            avatar = withValue(
                state.avatar, CropImageFragment.CropResult(
                    uri = Uri.parse(ai.avatar?.picURL ?: ""),
                    imageType = ImageHeaderParser.ImageType.JPEG
                )
            ),
            storyTropes = withValue(state.storyTropes, ai.enableStoryTropes)
        )
    }
}
