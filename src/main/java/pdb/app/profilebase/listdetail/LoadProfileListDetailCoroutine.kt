/*
 * Loads a subcategory detail into the view model's detail state. When nothing is shown yet, it
 * sets the loading state and shows any LRU-cached copy, then it always fetches from the
 * repository. On success it stores the subcategory, builds a share link if none exists, publishes
 * the fresh data and writes it back to the cache under the same name. On a fetch error or any
 * thrown error, it sets the error state only if no data is shown, so a cached copy stays visible.
 */
package pdb.app.profilebase.listdetail

import pdb.app.base.common.Cache
import pdb.app.repo.profile.SubCategoryData
import unnamed.ResultState
import unnamed.LogTag
import unnamed.ShareLinkBuilder
import unnamed.errorState
import unnamed.hasError
import unnamed.loadingState
import unnamed.successState

internal class LoadProfileListDetailCoroutine(
    private val id: String,
    private val viewModel: ProfileListDetailViewModel,
) {
    suspend fun run() {
        // The cache name is derived from the id, so id "42" gives "subcategory_detail_42". Reads
        // and writes use the same name.
        val cacheSubDirectory = "subcategory_detail_$id"
        try {
            if (viewModel.mutableDetailState.value.data == null) {
                viewModel.mutableDetailState.value = ResultState.loadingState()
                // Try to get cache first.
                val data = Cache.loadFromCache<SubCategoryData>(
                    type = Cache.Type.RESPONSE,
                    filename = cacheSubDirectory,
                    withLRU = true,
                )
                // A cache miss leaves the loading state in place until the fetch result arrives.
                data?.also { viewModel.mutableDetailState.value = ResultState.successState(it) }
            }
            val result = viewModel.repository.fetchSubCategory(id)
            if (result.error.hasError()) {
                if (viewModel.mutableDetailState.value.data == null) {
                    viewModel.mutableDetailState.value = ResultState.errorState()
                }
            } else {
                viewModel.subCategory = result.data
                // The link is built only on the first successful fetch; later refreshes keep it.
                if (viewModel.shareLink == null) {
                    viewModel.shareLink = ShareLinkBuilder.shareSubcategory("", "", result.data.id())
                }
                viewModel.mutableDetailState.value = ResultState.successState(result.data)
                Cache.storeToCache(
                    result.data,
                    Cache.Type.RESPONSE,
                    cacheSubDirectory,
                )
            }
        } catch (throwable: Throwable) {
            if (viewModel.mutableDetailState.value.data == null) {
                viewModel.mutableDetailState.value = ResultState.errorState()
            }
            LogTag.error(viewModel.TAG, throwable)
        }
    }
}
