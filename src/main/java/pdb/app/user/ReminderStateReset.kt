package pdb.app.user

import pdb.app.user.HomeUserProfileViewModel.UiState

internal class ReminderStateReset : (UiState) -> UiState {
    override fun invoke(current: UiState): UiState {
        // Only the tips flag changes; the other fields keep their current values.
        return current.copy(
            showGetWingsTips = true
        )
    }
}
