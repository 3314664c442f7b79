/*
 * Turns each mute flag into a ChannelFlagUpdate reducer and applies it to the view model.
 */
package pdb.app.chat.groups

class ObserveFlagCollector(private val model: ManageGroupInfoViewModel) {

    suspend fun emit(value: Boolean) {
        model.updateUiState(ChannelFlagUpdate(value))
    }
}
