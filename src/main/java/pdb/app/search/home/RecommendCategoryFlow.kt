/*
 * Turns recommended category data into view model updates through RecommendCategoryMapper.
 * Collectors get one Unit per item, after that item's update is emitted.
 */
package pdb.app.search.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.category.RecommendCategoryData

internal class RecommendCategoryFlow(
    private val source: Flow<RecommendCategoryData>,
    private val model:  HomeTrendingSearchViewModel,
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(RecommendCategoryMapper(collector, model))
    }

}
