/*
 * Keeps server-supplied error wordings, a global banner and per-user configs, each read from a
 * local cache first and then refreshed from the network. init starts a background flow that fills
 * the shared wordings map from the "cms_wording" file and, when stale, from the API, then rewrites
 * that file. resolveError and handleLinkError look up that map and fall back to defaults while it
 * is empty. loadGlobalBanner publishes into bannerFlow, skipping any banner whose id equals the
 * one saved by setLastClosedBannerId for that user. loadUserConfig returns a cold flow that emits
 * a cached config and then the fresh one.
 */
package unnamed

import android.os.SystemClock
import androidx.collection.ArrayMap
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import pdb.app.base.common.Cache
import pdb.app.network.CMSBanner
import pdb.app.network.CMSError
import pdb.app.network.CMSErrorData
import pdb.app.network.UserConfigs
import pdb.app.network.bean.Error
import pdb.app.wording.R
import retrofit2.HttpException

object Cms {

    /**
     * Keyed by error code; written by loadWordings and the init collector on background
     * coroutines, read by resolveError and handleLinkError, and serialized whole by storeToCache.
     */
    private val wordings = ArrayMap<String, CMSError>()
    private val _bannerFlow = MutableStateFlow(ResultState<CMSBanner>())
    val bannerFlow: StateFlow<ResultState<CMSBanner>> = _bannerFlow

    fun setLastClosedBannerId(userId: String, id: String) {
        // Must match the key built in loadGlobalBanner, which compares it with banner ids.
        val key = "lastClosedBannerID_$userId"
        ConfigManager.prefs().putString(key, id)
    }

    /**
     * Lazy, so the Retrofit service is created on first API use rather than when Cms is first
     * touched.
     */
    private val apiLazy = lazy { LanguageConstants.retrofit().create(CmsApi::class.java) }
    private val api by apiLazy

    fun init() {
        AppScope.launch {
            // The retry predicate allows at most four retries, never after cancellation, and for
            // an HttpException only below code 400. filterNotNull drops the null that loadWordings
            // returns when it skips the network or fails, so only fresh API data reaches collect.
            flow { emit(loadWordings()) }
                .retryWhen { cause, attempt ->
                    attempt < 4 && cause !is CancellationException && (cause !is HttpException || cause.code() < 400)
                }
                .filterNotNull()
                .collect { data ->
                    wordings.putAll(data.wordings)
                    // Persists the merged map, cached entries plus fresh ones.
                    storeToCache()
                }
        }
    }


    fun loadGlobalBanner(userId: String) {
        AppScope.launch {
            val key = "lastClosedBannerID_$userId"
            val log = "CMS"
            try {
                // Cache file is per host; a host "a.b.c" becomes "cms_banner_a_b_c".
                val cacheFileName = CmsApi.baseUrl().toHttpUrl().host.let { url ->
                    "cms_banner_${Regex("[./]").replace(url, "_")}"
                }
                // The disk cache is read only while nothing is published, so a later call does not
                // replace a loaded banner with the cached copy.
                if (bannerFlow.value.data == null) {
                    // load cache
                    withContext(Dispatchers.IO) {
                        try {
                            val file = File(AppContext.get().cacheDir, cacheFileName)
                            if (file.exists()) {
                                val json = file.inputStream().use {
                                    String(it.readBytes(), Charsets.UTF_8)
                                }
                                val cache = gson.fromJson(json, CMSBanner::class.java)
                                if (cache.id != ConfigManager.prefs().getString(key, null)) {
                                    _bannerFlow.value = ResultState.success(cache)
                                }
                            }
                        } catch (tr: Throwable) {
                            // A cache read failure is only logged; the network load below still
                            // runs.
                            AppLog.error(log, tr)
                        }
                    }
                }
                val result = api.getBanner()
                // On an API error the flow keeps its current value.
                if (ErrorUtils.isFailed(result.error, showToast = false)) return@launch
                val data = result.data
                // load latest
                if (data.id != ConfigManager.prefs().getString(key, null)) {
                    _bannerFlow.value = ResultState.success(result.data)
                    withContext(Dispatchers.IO) {
                        val file = File(AppContext.get().cacheDir, cacheFileName)
                        val json = gson.toJson(result.data)
                        file.outputStream().use {
                            it.write(json.toByteArray(Charsets.UTF_8))
                        }
                    }
                }
            } catch (tr: Throwable) {
                AppLog.error(log, tr)
            }
        }
    }

    /**
     * The body runs again for every collector. The key is both the cache key and the request path.
     */
    suspend fun loadUserConfig(userId: String?): Flow<UserConfigs> {
        return flow {
            val scope = "pdb"
            val key = "${CmsApi.baseUrl()}/api/v1/public/configs/$scope/$userId"
            val log = "Cache"
            val type = Cache.Type.RESPONSE
            val withLRU = true
            // cached response first, read from the LRU cache or the cache file
            val cacheData = withContext(Dispatchers.IO) {
                try {
                    val startTime = SystemClock.uptimeMillis()
                    val value = if (withLRU) {
                        Cache.getCache(type).read(key)
                    } else {
                        val file = File(with(Cache) { type.getCacheDirectory() }, key)
                        if (file.exists()) {
                            file.inputStream().use { String(it.readBytes(), Charsets.UTF_8) }
                        } else {
                            null
                        }
                    }
                    value?.let {
                        val configs: UserConfigs? = gson.fromJson(it, object : TypeToken<UserConfigs>() {}.type)
                        AppLog.debug(log) { "loadFromCache $type [${key}] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $configs" }
                        configs
                    }
                } catch (tr: Throwable) {
                    AppLog.error(log, tr)
                    null
                }
            }
            if (cacheData != null) {
                // The cached copy has popup cleared, so a popup is only delivered from the fresh
                // response.
                emit(cacheData.copy(popup = null))
            }

            val result = api.getConfigs(key)
            ErrorUtils.handle(result.error, false)
            val data = result.data

            emit(data)
            // Stored under the same key the cache read uses, so the next collection starts from
            // this response.
            Cache.storeToCache(data, Cache.Type.RESPONSE, key)
        }
    }

    /**
     * Merges the cache file into the map first, then returns null without a request if the map is
     * non-empty and the last fetch is under two hours old (7,200,000 ms); e.g. a fetch at T makes
     * a call at T+1h return null and one at T+3h fetch again. Any error is logged and yields null.
     */
    private suspend fun loadWordings(lang: String = "en-us"): CMSErrorData? {
        val log = "CMS"
        try {
            withContext(Dispatchers.IO) {
                runCatching {
                    val file = File(AppContext.get().cacheDir, "cms_wording")
                    if (file.exists()) {
                        val json = file.inputStream().use {
                            String(it.readBytes(), Charsets.UTF_8)
                        }
                        val cache: Map<String, CMSError> =
                            gson.fromJson(json, object : TypeToken<Map<String, CMSError>>() {}.type)
                        AppLog.info(log, "load cms wording form cache size = ${cache.size}")
                        wordings.putAll(cache)
                    }
                }
            }
            if (wordings.isNotEmpty() && System.currentTimeMillis() - ConfigManager.prefs().getLong("lastCMSTime", 0L) < 2 * 60 * 60 * 1000) {
                AppLog.info(log, "load cms wording within 2h")
                return null
            }
            // Recorded before the request, so a failed fetch also starts the two-hour window.
            ConfigManager.prefs().putLong("lastCMSTime", System.currentTimeMillis())
            val result = api.getWordings(hint = lang)
            if (ErrorUtils.isFailed(result.error, showToast = false)) {
                // Turns an API error into an exception so the catch below logs it and returns
                // null.
                throw RuntimeException(result.error.message)
            }
            return result.data
        } catch (tr: Throwable) {
            AppLog.error(log, tr)
            return null
        }
    }

    // message, briefDesc, toastIcon
    fun resolveError(error: Error): Triple<String?, String?, Int?> {
        // Checks in order: no wordings or a message of its own keeps the server message; an
        // unknown code gives the not-found string only for E40401; otherwise the wording, its
        // briefDesc unless "none", and its icon.
        if (wordings.isEmpty()) return Triple(error.message, null, null)
        if (ErrorUtils.hasOwnMessage(error)) return Triple(error.message, null, null)
        val wording = wordings.get(error.code)
            ?: return Triple(if (error.code == "E40401") AppContext.get().getString(R.string.common_resource_not_found) else null, null, null)
        return Triple(wording.wording, wording.briefDesc.takeIf { it != "none" }, wording.toastIcon())
    }

    /**
     * Returns true only for wordings of type "link", whose briefDesc is opened as the link.
     */
    fun handleLinkError(error: Error): Boolean {
        if (wordings.isEmpty()) return false
        val wording = wordings.get(error.code) ?: return false
        val isLinkError = wording.type == "link"
        if (isLinkError) {
            AppContext.get().openLink(wording.briefDesc)
        }
        return isLinkError
    }

    /**
     * Writes the whole map as JSON to the file loadWordings reads.
     */
    private fun storeToCache() {
        AppScope.launch(Dispatchers.IO) {
            val file = File(AppContext.get().cacheDir, "cms_wording")
            val json = gson.toJson(wordings)
            file.outputStream().use {
                it.write(json.toByteArray(Charsets.UTF_8))
            }
            AppLog.info("CMS", "storeToCache size = ${wordings.size}")
        }
    }
}
