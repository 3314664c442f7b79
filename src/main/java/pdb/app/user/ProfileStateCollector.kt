/*
 * Applies UI state to the fragment: shows the wing tips when flagged and ends the pull-to-refresh
 * once loading is over.
 */
package pdb.app.user

import unnamed.LoadState

/**
 * Reacts to profile UI state changes (tips visibility, refresh state).
 */
internal class ProfileStateCollector(
    private val fragment: UserProfileFragment
) : suspend (HomeUserProfileViewModel.UiState) -> Unit {
    override suspend fun invoke(state: HomeUserProfileViewModel.UiState) {
        // A null flag counts as false.
        if (state.showGetWingsTips == true) {
            fragment.showWingTips()
        }
        // A null loadState or LOADING keeps the refresh indicator running.
        if (state.loadState != null && state.loadState != LoadState.LOADING) {
            fragment.binding.refreshLayout.finishRefresh()
        }
    }
}
