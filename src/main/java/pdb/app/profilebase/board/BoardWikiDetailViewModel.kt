/*
 * Loads one board's detail for display, showing a cached copy first and then the network result.
 * The view model owns a private mutable state flow and exposes it read-only as detailState. Each
 * load call runs in its own coroutine and publishes, in order: LOADING, then SUCCESS with cached
 * data if a copy exists, then SUCCESS with fresh data or ERROR. Fresh data is written back under
 * the same key for the next load.
 */
package pdb.app.profilebase.board

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pdb.app.base.common.Cache
import pdb.app.base.ui.BaseViewModel
import pdb.app.repo.board.BoardDetailData
import unnamed.AppLogger
import unnamed.BoardDetailState
import unnamed.BoardRepo
import unnamed.ErrorHandler
import unnamed.LoadState

class BoardWikiDetailViewModel : BaseViewModel() {
    private val repository: BoardRepo = BoardRepo()

    private val mutableDetailState: MutableStateFlow<BoardDetailState> = MutableStateFlow(BoardDetailState(null))
    val detailState: StateFlow<BoardDetailState> = mutableDetailState

    fun load(boardId: String) {
        viewModelScope.launch {
            try {
                // 展示缓存
                val key = "board_detail_info_$boardId"
                // The loading state carries no data, so anything shown by an earlier call is
                // cleared before the cache is read.
                mutableDetailState.value = BoardDetailState(null, LoadState.LOADING)
                Cache.loadFromCache<BoardDetailData>(
                    type = Cache.Type.RESPONSE,
                    filename = key,
                    withLRU = true
                )?.also {
                    mutableDetailState.value = BoardDetailState(
                        it,
                        LoadState.SUCCESS,
                        it.topUserPosts
                    )
                }

                // 展示网络
                val result = repository.getBoardDetail(boardId)
                // On a reported error the state drops to ERROR with no data, even if a cached copy
                // was just shown. The cache is also left unchanged.
                if (ErrorHandler.hasError(result.error, silent = false)) {
                    mutableDetailState.value = BoardDetailState(null, LoadState.ERROR)
                    return@launch
                }
                mutableDetailState.value = BoardDetailState(
                    result.data,
                    LoadState.SUCCESS,
                    result.data.topUserPosts
                )
                // Storing happens only after the state is published, so a failure here is caught
                // below and turns an already shown success into ERROR.
                Cache.storeToCache(result.data, Cache.Type.RESPONSE, key)
            } catch (e: Throwable) {
                // Any throwable in the cache read, the request or the cache write ends in the same
                // empty ERROR state.
                AppLogger.error(className, e)
                mutableDetailState.value = BoardDetailState(null, LoadState.ERROR)
            }
        }
    }
}
