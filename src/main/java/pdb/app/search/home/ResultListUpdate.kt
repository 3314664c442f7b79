/*
 * Ignores the incoming UiState and builds a new UiState from the given category list alone.
 */
package pdb.app.search.home

import unnamed.CategoryItem

internal class ResultListUpdate(
    private val resultList: List<CategoryItem>,
) : (HomeTrendingSearchViewModel.UiState) -> HomeTrendingSearchViewModel.UiState {

    override fun invoke(
        state: HomeTrendingSearchViewModel.UiState,
    ) = HomeTrendingSearchViewModel.UiState(
        categories = resultList,
    )

}
