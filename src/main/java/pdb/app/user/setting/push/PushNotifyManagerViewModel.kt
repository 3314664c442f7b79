/*
 * Loads the user's push notification settings and tracks toggles to them. The cached copy is shown
 * first, then the server response replaces it. Both go through one UiState flow. updateSetting
 * swaps a single setting by key, records it in pendingChanges and calls saveModify. saveModify
 * sends every pending change in one request and rewrites the cache. load runs once when the view
 * model is built and can be called again to retry.
 */
package pdb.app.user.setting.push

import android.os.SystemClock
import androidx.lifecycle.launch
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import pdb.app.base.common.Cache
import pdb.app.common.UserViewModel
import pdb.app.repo.user.PushNotification
import pdb.app.repo.user.Setting
import pdb.app.repo.user.Settings
import pdb.app.repo.user.UserSettingData
import unnamed.ApiClient
import unnamed.LoadState
import unnamed.Logger
import unnamed.SettingsUpdateRequest
import unnamed.UserSettingApi
import unnamed.gson
import unnamed.throwIfError

class PushNotifyManagerViewModel : UserViewModel() {

  data class UiState(
    val settings: List<PushNotification>? = null,
    val loadState: LoadState? = null
  )

  private val mutableState = MutableStateFlow(UiState())
  val state: StateFlow<UiState> = mutableState

  /**
   * Maps each setting key changed since the last successful dispatch to its new value. A later
   * change to the same key overwrites the earlier one, so only the latest value is sent.
   */
  private val pendingChanges = mutableMapOf<String, Boolean>()

  /**
   * Applies the lambda to the current state. Callers here build a fresh UiState, so any field they
   * omit resets to null; updateSetting's emit, for example, drops loadState.
   */
  private fun emitUpdate(update: UiState.() -> UiState) {
    mutableState.value = state.value.update()
  }

  init {
    load()
  }

  fun load() {
    launch {
      // Clears any settings already shown while the request runs.
      emitUpdate { UiState(loadState = LoadState.LOADING) }
      val userId = userContext.getUserId()
      val cacheKey = "UserSetting$userId"
      val cacheObj: UserSettingData? = withContext(Dispatchers.IO) {
        val type = Cache.Type.RESPONSE
        val withLRU = true
        try {
          val startTime = SystemClock.uptimeMillis()
          // Read the cached JSON either from the LRU cache or straight from the cache file
          val json: String? = if (withLRU) {
            Cache.getCache(type).read(cacheKey)
          } else {
            val file = File(Cache.getCacheDir(type), cacheKey)
            if (file.exists()) {
              FileInputStream(file).use { String(it.readBytes(), Charsets.UTF_8) }
            } else {
              null
            }
          }
          val parser = gson()
          if (json == null) {
            null
          } else {
            val obj = parser.fromJson<UserSettingData>(json, object : TypeToken<UserSettingData>() {}.type)
            Logger.debug("Cache") {
              "loadFromCache $type [$cacheKey] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
            }
            obj
          }
        } catch (e: Throwable) {
          Logger.error("Cache", e)
          null
        }
      }
      // Cached data is shown as SUCCESS before the network call. If that call then fails, the
      // ERROR state below replaces it and removes the settings.
      cacheObj?.let {
        emitUpdate {
          UiState(
            settings = it.settings.pushNotification,
            loadState = LoadState.SUCCESS
          )
        }
      }
      try {
        val result = ApiClient
          .retrofit()
          .create(UserSettingApi::class.java)
          .fetchSettings(userId)
        throwIfError(result.error)
        emitUpdate {
          UiState(
            settings = result.data.settings.pushNotification,
            loadState = LoadState.SUCCESS
          )
        }
        // The cache is written only after a successful fetch, so the next load shows this copy
        // first.
        Cache.storeToCache(result.data, Cache.Type.RESPONSE, cacheKey)
      } catch (e: Throwable) {
        Logger.error(TAG, e)
        emitUpdate {
          UiState(loadState = LoadState.ERROR)
        }
      }
    }
  }

  private fun saveModify() {
    if (pendingChanges.isNotEmpty()) {
      runCatching {
        userContext.getSessionManager().dispatch(
          SettingsUpdateRequest(
            userId = userContext.getUserId(),
            modify = pendingChanges.toMap(),
          )
        )
        // Caches the current on-screen list, which already includes the optimistic change from
        // updateSetting.
        state.value.settings?.let {
          val cacheKey = "UserSetting${userContext.getUserId()}"
          userContext.launch {
            Cache.storeToCache(UserSettingData(Settings(it)), Cache.Type.RESPONSE, cacheKey)
          }
        }
      }.onSuccess {
        // Clears only when the dispatch block did not throw, so failed keys are retried on the
        // next call.
        pendingChanges.clear()
      }
    }
  }

  /** Sends what is still pending once the screen is gone (a failed save keeps its keys). */
  fun onViewDestroyed() = saveModify()

  fun updateSetting(setting: Setting) {
    mutableState.value.settings?.let { notifications ->
      val updated = notifications.toMutableList()
      // Only the first group that contains the key is changed, then the method returns. If the key
      // appears in two groups, the second keeps its old value.
      updated.forEachIndexed { index, notification ->
        notification.settings.indexOfFirst { it.key == setting.key }
          .takeIf { it >= 0 }?.let { indexOfFirst ->
            val modifiedSettings = notification.settings.toMutableList()
            modifiedSettings[indexOfFirst] = setting
            updated[index] = notification.copy(
              settings = modifiedSettings
            )
            pendingChanges[setting.key] = setting.value
            emitUpdate {
              UiState(
                settings = updated
              )
            }
            saveModify()
            return
          }
      }
    }
  }

}
