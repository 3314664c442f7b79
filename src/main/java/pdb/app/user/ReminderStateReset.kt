package pdb.app.user

import pdb.app.user.HomeUserProfileViewModel.UiState

internal class ReminderStateReset : (UiState) -> UiState {
    override fun invoke(current: UiState): UiState {
        // Builds a fresh UiState, discarding current; other fields use constructor defaults.
        return UiState(
            showGetWingsTips = true
        )
    }
}
