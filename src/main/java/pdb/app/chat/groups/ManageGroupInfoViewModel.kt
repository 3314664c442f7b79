package pdb.app.chat.groups

import pdb.app.base.router.Router

class ManageGroupInfoViewModel {
    /**
     * Reducer that adds searchResult to the state's related, leaving other fields unchanged.
     */
    class SearchResultUpdater(private val searchResult: Router.SearchResult) : (ManageGroupInfoViewModel.GlobalState) -> GlobalState {
        override fun invoke(update: ManageGroupInfoViewModel.GlobalState): GlobalState =
            update.copy(related = update.related + searchResult)
    }
}
