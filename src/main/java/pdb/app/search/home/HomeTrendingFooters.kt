/*
 * Merges new banner footers into the stable UI state and sets forceNotify to the current
 * wall-clock time, so the copied state differs from the previous one.
 */
package pdb.app.search.home

import pdb.app.repo.typology.BannerFooter
import unnamed.merge

internal fun HomeTrendingSearchViewModel.updateFooters(data: List<BannerFooter>) {
    this.updateStableUiState {
        it.copy(
            footers = merge(it.footers, data),
            forceNotify = System.currentTimeMillis(),
        )
    }
}
