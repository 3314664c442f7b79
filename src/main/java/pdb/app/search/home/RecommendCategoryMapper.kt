/*
 * Builds the category list for one recommendation: a CategoryHeader, then the received results,
 * then a ViewAllCategory entry. It publishes the list as a ResultListUpdate and then signals
 * downstream.
 */
package pdb.app.search.home

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.category.RecommendCategoryData
import pdb.app.wording.R
import unnamed.CategoryHeader
import unnamed.CategoryItem
import unnamed.ViewAllCategory
import unnamed.appContext

internal class RecommendCategoryMapper(
    private val collector: FlowCollector<Unit>,
    private val model:     HomeTrendingSearchViewModel,
) : FlowCollector<RecommendCategoryData> {

    override suspend fun emit(value: RecommendCategoryData) {
        val results = mutableListOf<CategoryItem>()
        // A null title falls back to the my_hobbies string, the same text that the view-all entry
        // uses.
        val title = value.title ?: appContext.getString(R.string.my_hobbies)
        results.add(CategoryHeader(title))
        results.addAll(value.results)
        results.add(
            ViewAllCategory(
                name = appContext.getString(R.string.my_hobbies),
            ),
        )
        model.emitUpdate(ResultListUpdate(resultList = results))
        collector.emit(Unit)
    }

}
