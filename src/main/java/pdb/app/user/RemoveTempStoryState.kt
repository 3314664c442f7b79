package pdb.app.user

import unnamed.update
import unnamed.without

/**
 * Built with a model, publishes the model's story cards as they are now, so run it after the
 * removal. Built with a temp id, returns a copy whose block no longer holds the entry for tempId.
 */
class RemoveTempStoryState private constructor(
    private val model: HomeUserProfileViewModel?,
    val tempId: String?
) : (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {

    constructor(model: HomeUserProfileViewModel) : this(model, null)

    constructor(tempId: String) : this(null, tempId)

    override fun invoke(state: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        if (tempId != null) {
            return state.copy(
                irlContentBlock = state.irlContentBlock.without(tempId)
            )
        }
        val collection = model!!.selfStoryItems()
        return state.copy(stories = state.stories.update(collection))
    }
}
