/*
 * Loads a user's page status, lets the user toggle its flags, and creates the page, exposing each
 * operation's progress as a `UiState` flow. `load` must run first: it stores the `userId` that the
 * toggles and `createPDBPage` read through `requireNotNull`. Loading shows any cached status under
 * `PDBPageStatus_<userId>` before the server's answer replaces it. Each toggle copies the current
 * status, applies the change to `pageStatus` at once, sends it, and restores the earlier copy if
 * the request fails. After a successful load, toggle or creation, the resulting status is written
 * back to the cache.
 */
package pdb.app.user.pdbpage

import android.os.SystemClock
import androidx.lifecycle.launch
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.base.common.Cache
import pdb.app.base.toast.VibratorHelper
import pdb.app.common.UserViewModel
import pdb.app.network.Result
import pdb.app.repo.pdbpage.PDBPageStatus
import unnamed.AppEvents
import unnamed.Instance
import unnamed.LogTag
import unnamed.PDBPageCreatedEvent
import unnamed.PDBPageService
import unnamed.PDBPageStatusChangedEvent
import unnamed.UiState
import unnamed.gson
import unnamed.handleError
import unnamed.idleState
import unnamed.setError
import unnamed.setLoading
import unnamed.setSuccess
import unnamed.showError

class PDBPageIntroduceViewModel : UserViewModel() {
    /**
     * Built from the shared Retrofit instance on first use, not when the view model is created.
     */
    private val pageService by lazy {
        Instance.retrofit.create(PDBPageService::class.java)
    }

    /**
     * The status the screen shows, written by `load`, by the toggles (optimistically and on
     * rollback) and by `createPDBPage`.
     */
    private val mutablePageStatus: MutableStateFlow<UiState<PDBPageStatus>> =
        MutableStateFlow(UiState.idleState())
    val pageStatus: StateFlow<UiState<PDBPageStatus>> = mutablePageStatus

    /**
     * Tracks only page creation; success carries `true`.
     */
    private val mutableUpdating: MutableStateFlow<UiState<Boolean>> = MutableStateFlow(UiState.idleState())
    val updating: StateFlow<UiState<Boolean>> = mutableUpdating

    /**
     * Tracks toggle requests; the shown code sets only loading or error here, never success.
     */
    private val mutableUpdateStatus: MutableStateFlow<UiState<PDBPageStatus>> = MutableStateFlow(UiState.idleState())
    val updateStatus: StateFlow<UiState<PDBPageStatus>> = mutableUpdateStatus

    /**
     * Calling a toggle or `createPDBPage` before `load` makes `requireNotNull` throw, which their
     * catch blocks turn into an error state.
     */
    private var userId: String? = null

    /**
     * The key must match the filename `load` reads, or cached statuses are never found.
     */
    private suspend fun cacheStatus(userId: String, pageStatus: PDBPageStatus) {
        Cache.storeToCache(
            pageStatus,
            Cache.Type.RESPONSE,
            "PDBPageStatus_${userId}"
        )
    }

    fun load(userId: String) {
        this.userId = userId
        // Order: loading, then the cached status if any, then the server result, which is also
        // cached.
        launch {
            try {
                setLoading(mutablePageStatus)

                // Show the cached status first, then refresh it from the server
                val cached = withContext(Dispatchers.IO) {
                    val withLRU = true
                    val type = Cache.Type.RESPONSE
                    val filename = "PDBPageStatus_${userId}"
                    try {
                        val startTime = SystemClock.uptimeMillis()
                        val json: String? = if (withLRU) {
                            Cache.getCache(type).get(filename)
                        } else {
                            val file = File(Cache.getCacheDir(type), filename)
                            if (file.exists()) {
                                FileInputStream(file).use { String(it.readBytes(), Charsets.UTF_8) }
                            } else {
                                null
                            }
                        }
                        val parser = gson
                        // No entry means a cache miss and yields null.
                        if (json == null) {
                            null
                        } else {
                            // The `TypeToken` subclass gives Gson the target type to build.
                            val obj = parser.fromJson<PDBPageStatus>(json, PDBPageStatusTypeToken().type)
                            LogTag.debug("Cache") {
                                "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
                            }
                            obj
                        }
                    } catch (e: Throwable) {
                        LogTag.error("Cache", e)
                        null
                    }
                }
                // On a miss the state stays loading until the server answers.
                if (cached != null) {
                    setSuccess(mutablePageStatus, cached)
                }

                val result: Result<PDBPageStatus> = pageService.getStatus(userId)
                // Sets error even when a cached status was already shown.
                if (handleError(result.error)) {
                    setError(mutablePageStatus)
                    return@launch
                }
                setSuccess(mutablePageStatus, result.data)
                cacheStatus(userId, result.data)
            } catch (e: Throwable) {
                setError(mutablePageStatus)
                LogTag.error(TAG, e)
            }
        }
    }

    /**
     * Both arguments are snapshots, so concurrent toggles each roll back to the status they
     * started from.
     */
    private fun updateImpl(currentStatus: PDBPageStatus, updatedStatus: PDBPageStatus) {
        launch {
            try {
                VibratorHelper.vibrateTick()
                setSuccess(mutablePageStatus, updatedStatus)

                setLoading(mutableUpdateStatus)
                val result = pageService.updateStatus(requireNotNull(userId), updatedStatus)
                if (handleError(result.error)) {
                    // Roll back to the status shown before the update
                    setSuccess(mutablePageStatus, currentStatus)
                    setError(mutableUpdateStatus)
                    return@launch
                }

                // Only a change in `pdbPageStatus` posts the event. A change to `shared` alone
                // leaves both values equal and posts nothing.
                if (currentStatus.pdbPageStatus != updatedStatus.pdbPageStatus) {
                    AppEvents.post(PDBPageStatusChangedEvent(requireNotNull(userId), updatedStatus.pdbPageStatus))
                }

                // Caches the locally built `updatedStatus`, not anything returned by the server.
                cacheStatus(requireNotNull(userId), updatedStatus)
            } catch (e: Throwable) {
                // Exceptions, including a missing `userId`, roll back the same way as a failed
                // response.
                setSuccess(mutablePageStatus, currentStatus)
                setError(mutableUpdateStatus)
                handleError(e)
                LogTag.error(TAG, e)
            }
        }
    }

    fun setSharedFlag(flag: Boolean) {
        // Does nothing until a status has been loaded.
        val currentStatus = pageStatus.value.data ?: return
        // The new copy is also marked `changed = true`; the first copy is what a failure restores.
        updateImpl(currentStatus.copy(), currentStatus.copy(shared = flag, changed = true))
    }

    fun setEnabledFlag(flag: Boolean) {
        val currentStatus = pageStatus.value.data ?: return
        updateImpl(currentStatus.copy(), currentStatus.copy(enabled = flag, changed = true))
    }

    fun setVoteEnabled(flag: Boolean) {
        val currentStatus = pageStatus.value.data ?: return
        updateImpl(currentStatus.copy(), currentStatus.copy(voteEnabled = flag, changed = true))
    }

    fun setIntroVisible(flag: Boolean) {
        val currentStatus = pageStatus.value.data ?: return
        updateImpl(currentStatus.copy(), currentStatus.copy(introVisible = flag, changed = true))
    }

    fun createPDBPage() {
        launch {
            try {
                setLoading(mutableUpdating)
                val response: Result<PDBPageStatus> = pageService.createPage(requireNotNull(userId))

                val failed = handleError(response.error)
                if (failed) {
                    setError(mutableUpdating)
                    return@launch
                }

                // The created event is posted before `pageStatus` receives the new status.
                setSuccess(mutableUpdating, true)
                AppEvents.post(PDBPageCreatedEvent(requireNotNull(userId)))

                setSuccess(mutablePageStatus, response.data)
                cacheStatus(requireNotNull(userId), response.data)
            } catch (e: Throwable) {
                setError(mutableUpdating)
                LogTag.error(TAG, e)
            }
        }
    }

    /**
     * Uses the id from `userContext`, not the stored `userId`, and updates no flow; failures are
     * only shown.
     */
    suspend fun clearAllVote() {
        val response = pageService.clearAllVote(userContext.getUserId())
        showError(response.error)
    }
}
