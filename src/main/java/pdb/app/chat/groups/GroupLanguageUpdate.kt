/*
 * Reducer that returns a new UiState whose language comes from StateFactory.update, given the old
 * language and the chosen group language; the input state is not modified.
 */
package pdb.app.chat.groups

import unnamed.StateFactory
import pdb.app.network.Language

class GroupLanguageUpdate(private val groupLanguage: Language) :
    (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(
        emitUpdate: ManageGroupInfoViewModel.UiState
    ): ManageGroupInfoViewModel.UiState {
        return emitUpdate.copy(
            language = StateFactory.update(
                emitUpdate.language,
                groupLanguage
            )
        )
    }
}
