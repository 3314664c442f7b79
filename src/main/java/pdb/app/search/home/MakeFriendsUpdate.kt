/*
 * Combines incoming make-friends data with the stable UI state's existing makeFriends value
 * through merge.
 */
package pdb.app.search.home

import pdb.app.repo.typology.MakeFriendsData
import unnamed.merge

internal fun HomeTrendingSearchViewModel.updateMakeFriends(data: MakeFriendsData) {
    this.updateStableUiState {
        it.copy(makeFriends = merge(it.makeFriends, data))
    }
}
