/*
 * Sends the form held in UiState to the repository as a new AI friend and returns the network
 * Result. Name, bio, profession, language, persona and avatar must be set, or requireNotNull
 * throws IllegalArgumentException. The instruction may be null, and an unset story-tropes flag is
 * sent as false.
 */
package pdb.app.fundation.ai

import pdb.app.network.Result
import pdb.app.repo.ai.AIFriendData
import pdb.app.repo.ai.CreateAIFriendBody

internal suspend fun createAIFriendRequest(model: ManageAIFriendViewModel): Result<AIFriendData> {
    val state = model.state.value
    return model.repository.createAiFriend(
        CreateAIFriendBody(
            avatarMetadata = requireNotNull(state.avatar.value).metadata,
            bio = requireNotNull(state.bio.value),
            enableStoryTropes = state.storyTropes.value == true,
            languageID = requireNotNull(state.language.value).id,
            name = requireNotNull(state.name.value),
            relatedProfileID = requireNotNull(state.persona.value).id,
            instruction = state.secretInstruction.value,
            profession = requireNotNull(state.profession.value)
        )
    )
}
