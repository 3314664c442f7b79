/*
 * Sets language and persona together in one UiState copy. A null source is still passed to
 * withValue, so the persona is given null rather than left as it was.
 */
package pdb.app.fundation.ai

import pdb.app.base.router.Router
import pdb.app.network.Language
import unnamed.withValue

internal class LanguageSourceUpdate(
    private val lang: Language,
    private val source: Router.SearchResult?
) : (ManageAIFriendViewModel.UiState) -> ManageAIFriendViewModel.UiState {

    override fun invoke(state: ManageAIFriendViewModel.UiState): ManageAIFriendViewModel.UiState {
        return state.copy(
            language = withValue(state.language, lang),
            persona = withValue(state.persona, source)
        )
    }
}
