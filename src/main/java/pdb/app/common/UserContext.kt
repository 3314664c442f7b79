/*
 * Holds the signed-in user's session as a coroutine scope and lifecycle owner, with one instance
 * at a time kept in the companion's current field. login builds a context, seeds it with a minimal
 * UserInfo, hooks auth-invalid events to a token refresh, notifies registered callbacks and starts
 * a user-info load that emits the cached copy and then the network copy. Construction also merges
 * remote configs from three sources into one state flow, prunes the upload cache and reconnects
 * the WebSocket. destroy, reached from logout or from a login as another user, ends the lifecycle
 * and cancels the scope's job, while clearSession wipes the stored tokens and user id so
 * requireContext can no longer rebuild a context.
 */
package pdb.app.common

import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import pdb.app.base.common.Cache
import pdb.app.base.router.Router
import pdb.app.network.UserConfigs
import pdb.app.network.ws.WebSocketClient
import pdb.app.repo.user.UserInfo
import retrofit2.HttpException
import unnamed.AppContext
import unnamed.AppLog
import unnamed.AuthAPI
import unnamed.Cms
import unnamed.CoroutineContexts
import unnamed.FeatureGate
import unnamed.IRLAPI
import unnamed.KVStore
import unnamed.LanguageManager
import unnamed.NetAPI
import unnamed.NonRetryableException
import unnamed.SessionManager
import unnamed.UserAPI
import unnamed.UserStorage
import unnamed.applyFlowDefaults
import unnamed.authInvalidEvents
import unnamed.irlSettings
import unnamed.isExemptUser
import unnamed.isRequestFailed
import unnamed.launchWith
import unnamed.orIfEmpty
import unnamed.reportError
import unnamed.reportIssue
import unnamed.userConfigs

/**
 * The constructor is private, so instances come only from the companion's login, which also
 * registers the new instance as current.
 */
class UserContext private constructor(private val userId: String) : CoroutineScope, LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    private val kvStore by lazy { MMKV.mmkvWithID("pdb_${userId}",1,"<MMKV_CRYPT_KEY>") }

    /**
     * The SupervisorJob keeps one failing child from cancelling its siblings, and Main.immediate
     * runs launched work at once when the caller is already on the main thread; destroy cancels
     * this whole context.
     */
    override val coroutineContext = CoroutineName("UserContext") + SupervisorJob() + Dispatchers.Main.immediate + CoroutineContexts.defaultElement()

    private val userConfigsState = MutableStateFlow(UserConfigs())
    private val userConfigsFlow: StateFlow<UserConfigs> = userConfigsState

    private val webSocketLazy by lazy { WebSocketClient() }

    /**
     * Set while a token refresh is running so that auth-invalid events arriving meanwhile are
     * filtered out instead of starting another refresh.
     */
    private var refreshing = false

    private val userInfoState = MutableStateFlow<UserInfo?>(null)

    private val apiLazy by lazy { NetAPI.retrofit.create(AuthAPI::class.java) }

    private val sessionLazy by lazy { SessionManager(this) }

    /** The user's uploads (avatar, cover), run in this context. */
    val uploadQueue: unnamed.UploadQueue by lazy { unnamed.UploadQueue(this) }

    private val collectionTaskQueue by lazy { unnamed.SyncTaskQueue(this) }

    /** The user's collection saves, run in this context. */
    fun collectionTasks(): unnamed.SyncTaskQueue = collectionTaskQueue

    private val storageLazy by lazy { UserStorage(this, userId) }

    /**
     * Runs inside login before the context becomes current, so nothing here may rely on the
     * companion's current.
     */
    init {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        // Merge remote configs from all sources into the current configs
        launchWith {
            // Each source is retried and de-duplicated on its own and ends with catch, so one
            // failing source stops only its own stream while the others keep feeding the merge.
            merge(
                Cms.loadUserConfig(userId)
                    .retryWhen { cause, attempt ->
                        delay(1500L * attempt)
                        // The delay runs before the decision, attempt counting from 0: waits of 0,
                        // 1500, 3000, 4500 and 6000 ms precede five retries, and attempt 5 still
                        // waits 7500 ms before giving up; a NonRetryableException also waits once
                        // before giving up.
                        cause !is NonRetryableException && attempt < 5
                    }
                    .distinctUntilChanged()
                    .catch { reportError(it, "CMS") },
                NetAPI.retrofit
                    .create(UserAPI::class.java)
                    .userConfigs(userId)
                    .retryWhen { cause, attempt ->
                        delay(1500L * attempt)
                        cause !is NonRetryableException && attempt < 5
                    }
                    .distinctUntilChanged()
                    .catch { reportError(it, "PDB") },
                NetAPI.retrofit
                    .create(IRLAPI::class.java)
                    .irlSettings(userId)
                    .retryWhen { cause, attempt ->
                        delay(1500L * attempt)
                        cause !is NonRetryableException && attempt < 5
                    }
                    .distinctUntilChanged()
                    .map { UserConfigs(irlSettings = it) }
                    .catch { reportError(it, "PDB") }
            ).collectLatest {
                // Each value from any source is combined into the held configs with
                // UserConfigs.plus rather than replacing them, so the IRL stream, which builds a
                // UserConfigs holding only irlSettings, contributes just that part.
                userConfigsState.value = userConfigsState.value.plus(it)
            }
        }

        launchWith {
            Cache.deleteExpired(Cache.Type.UPLOAD, 1_296_000_000L)
        }

        // Calling webSocket() here creates the lazy client on construction.
        webSocket().reconnectIfAlive()
        Firebase.crashlytics.setUserId(userId)

    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    private fun observeAuthInvalidEvents() {
        // The launch runs in this scope, so destroy stops the observation.
        launch {
            authInvalidEvents()
                .filter { it != null && !refreshing }
                .flatMapLatest {
                    // A refresh failing outside its own try block is logged here and clears the
                    // flag so later events can trigger a new refresh.
                    refreshToken().catch {
                        refreshing = false
                        AppLog.errorLazy("UserContext", it) { "refresh auth token error" }
                    }
                }
                .collect {
                    refreshing = false
                    AppLog.warn("UserContext", "authInvalidEvent $it")
                }
        }
    }

    class InvalidRefreshTokenException : RuntimeException("Not have a invalid refresh token")

    /**
     * Cold flow: nothing happens until collected. It always ends by emitting the token NetAPI then
     * holds, whatever happened before.
     */
    private fun refreshToken(): Flow<String?> {
        return flow {
            var success = false
            try {
                refreshing = true
                // A missing stored refresh token goes straight to the catch below, which clears
                // the session and opens login without logging an analytics event.
                val token = KVStore.get().decodeString("refresh_token") ?: throw InvalidRefreshTokenException()
                val result = getApi().refreshToken("Bearer $token")
                // A server-side failure clears the session and routes to login. The early return
                // still runs the finally block, so this path emits null and then NetAPI.token().
                if (isRequestFailed(result.error, false, true)) {
                    val firebaseAnalytics = Firebase.analytics
                    val bundle = Bundle().apply {
                        putString("exception", "Code=${result.error.code},${result.error.message}")
                    }
                    firebaseAnalytics.logEvent("auth_refresh_exception", bundle)
                    clearSession()
                    Router.toLogin()
                    refreshing = false
                    emit(null)
                    return@flow
                }
                // The new tokens are stored before NetAPI is updated, so a stored session rebuilt
                // later uses the same access token as the live one.
                KVStore.get().encode("access_token", result.data.accessToken)
                KVStore.get().encode("refresh_token", result.data.refreshToken)
                KVStore.get().encode("expired_at", result.data.expireAt)
                NetAPI.updateToken(result.data.accessToken)
                success = true
            } catch (t: Throwable) {
                if (t !is InvalidRefreshTokenException) {
                    val firebaseAnalytics = Firebase.analytics
                    val bundle = Bundle().apply {
                        putString("exception", t.message)
                    }
                    firebaseAnalytics.logEvent("auth_refresh_exception", bundle)
                }
                // Only a 401 or a missing refresh token ends the session; other errors, such as
                // network failures, are logged and leave the old tokens in place.
                if ((t is HttpException && t.code() == 401) || t is InvalidRefreshTokenException) { // invalid refresh token
                    clearSession()
                    Router.toLogin()
                }
                AppLog.error("UserContext", t)
            } finally {
                AppLog.info("UserContext", "finish refresh token $success")
                refreshing = false
                emit(NetAPI.token())
            }
        }
    }

    /**
     * Releases storage before cancelling, then clears the companion's current so requireContext
     * will rebuild from the stored session if called again.
     */
    private fun destroy() {
        getStorage().release()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        coroutineContext.cancel(CancellationException("UserContext[$userId] had been destroyed"))

        current = null
    }

    /**
     * Example: baseKey "user_info" for user "42" gives "user_info_42", keeping cache entries of
     * different users apart.
     */
    fun userScopedKey(baseKey: String): String {
        return "${baseKey}_$userId"
    }

    fun updateUserConfigs(action: (UserConfigs) -> UserConfigs) {
        userConfigsState.value = action(userConfigsState.value)
    }

    fun modifyUserInfo(action: (UserInfo) -> UserInfo) {
        // Does nothing while no info is held, because let is skipped on null.
        userInfoState.value = userInfoState.value?.let(action)
    }

    /** [modifyUserInfo] with the held info as the receiver of [action]. */
    fun updateUserInfo(action: UserInfo.() -> UserInfo) = modifyUserInfo(action)

    /**
     * Accepts info only for the user already held; a mismatched id is reported and dropped.
     * Reading userInfoFlow() here starts a load if nothing is held yet.
     */
    fun setUserInfo(userInfo: UserInfo, cached: Boolean = false) {
        if (userInfo.id != userInfoFlow().value?.id) {

            reportIssue("user not pair new[${userInfo.id}] current[${userInfoFlow().value?.id}]")
            return
        }
        // StateFlow ignores a value equal to the current one, so clearing to null first makes
        // collectors that see the null also receive info equal to the held one.
        userInfoState.value = null
        userInfoState.value = userInfo
        // Only cached updates apply the feature gate and pro settings and write the info to the
        // response cache under this user's key.
        if (cached) {
            applyUserInfoSettings(userInfo)
            launch {
                Cache.storeToCache(
                    userInfo,
                    Cache.Type.RESPONSE,
                    userScopedKey("user_info")
                )
            }
        }
    }

    private fun applyUserInfoSettings(info: UserInfo) {
        // Marks the account as aged once the gap between the current time in milliseconds and
        // dateJoined exceeds 172,800,000.
        if (System.currentTimeMillis() - info.dateJoined > 172_800_000) {
            FeatureGate.current()?.setAccountAged(true)
        }
        // Limits are lifted only for pro users or exempt ids; everyone else is limited.
        FeatureGate.setLimited(
            if (info.isProUser() || isExemptUser(info.id)) {
                false
            } else {
                true
            })
        cacheProState(userId, info.isProUser())
    }

    /**
     * The WebSocket is torn down first, then the scope is cancelled, then the stored session is
     * wiped.
     */
    fun logout() {
        webSocket().destroy()
        destroy()
        clearSession()
    }

    private fun getApi(): AuthAPI = apiLazy

    fun getStorage(): UserStorage = storageLazy

    fun getSessionManager(): SessionManager = sessionLazy

    fun getConfigsFlow(): StateFlow<UserConfigs> = userConfigsFlow

    fun getUserId(): String = userId

    /**
     * Returns an empty string when no info or no username is held.
     */
    fun getUsername(): String =
        userInfoFlow().value?.username() ?: ""

    /**
     * Reading the flow while it holds null cancels and restarts the user-info load each time, so
     * repeated reads before data arrives restart the request.
     */
    fun userInfoFlow(): StateFlow<UserInfo?> {
        if (userInfoState.value == null) {
            loadUserInfo(ignoreCache = false)
        }

        return userInfoState
    }

    fun webSocket(): WebSocketClient {
        return webSocketLazy
    }

    // 判断是否为管理员
    val isModerator: Boolean
        get() = userInfoFlow().value?.roleBadges()?.any { it.type == "mod"} ?: false

    val isProUser: Boolean
        get() = userInfoFlow().value?.isProUser() == true

    /**
     * At most one load runs; loadUserInfo cancels the previous job before starting a new one.
     */
    private var loadUserInfoJob: Job? = null

    /**
     * With ignoreCache false the cached copy is emitted first for a quick display, then the
     * network copy replaces it.
     */
    private fun loadUserInfo(ignoreCache: Boolean = false) {
        loadUserInfoJob?.cancel()
        loadUserInfoJob = launch {
            val cacheKey = userScopedKey("user_info")
            flow {
                if (!ignoreCache) {
                    val cachedInfo = Cache.loadFromCache<UserInfo>(
                        type = Cache.Type.RESPONSE,
                        filename = cacheKey,
                        withLRU = true
                    )
                    if (cachedInfo != null) {
                        emit(cachedInfo)
                    }
                }
                val result = NetAPI.retrofit.create(UserAPI::class.java).getUserInfo(getUserId())
                // A failed response throws, which catch below only logs; a cached copy already
                // emitted stays in place.
                if (isRequestFailed(result.error, strict = false)) {
                    throw RuntimeException(result.error.message)
                }
                emit(result.data.userInfo)
                // The Wanderer flag is derived from the server's user title on every successful
                // load, overwriting what login(userId, temporary) stored.
                setWanderer(result.data.userInfo.id, result.data.userInfo.userTitle == "Wanderer")
                KVStore.get().encode("user_name", result.data.userInfo.username)
                result.data.userInfo.userLocale?.settings?.ISO6391?.let { iso6391 ->
                    AppLog.debug(message = "try applyNewLanguage from userContext $iso6391")
                    LanguageManager.applyNewLanguage(iso6391, true)
                }
                Cache.storeToCache(result.data.userInfo, Cache.Type.RESPONSE, cacheKey)
            }
                .catch { AppLog.error("UserContext", it) }
                .applyFlowDefaults()
                .collect {
                    // Both the cached and the network copy pass through here, so pro and gate
                    // settings are applied twice on a normal load.
                    userInfoState.value = it
                    applyUserInfoSettings(it)
                }
        }
    }

    interface UserContextCallback {
        fun onContextChanged(context: UserContext)
    }

    companion object Companion {

        /**
         * The single active context; replaced by login and cleared by destroy.
         */
        private var current: UserContext? = null
        private val callbacks = ArrayList<UserContextCallback>()
        private var fakeLogout = false

        /**
         * Duplicates are ignored, and a callback added while a context exists is told about it at
         * once.
         */
        fun addCallback(callback: UserContextCallback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
            current?.let { callback.onContextChanged(it) }
        }

        private fun cacheProState(userId: String, proState: Boolean) {
            KVStore.get().encode("cacheProState_$userId", proState)
        }

        fun login(userId: String, userName: String? = null) {
            if (userId.isEmpty()) throw RuntimeException("invalid empty userid")
            // Logging in again as the current user keeps the existing context and skips every step
            // below.
            if (userId == current?.getUserId()) return

            // The previous user's socket and scope are shut down before the new context is built,
            // so no two contexts run at once.
            current?.webSocket()?.destroy()
            current?.destroy()

            AppLog.info("UserContext", "create UserContext -> $userId")

            val context = UserContext(userId).also {
                // Seeds a minimal UserInfo so userInfoFlow() does not start a load before
                // loadUserInfo is called below.
                it.userInfoState.value = UserInfo.of(userId, userName)
            }
            Firebase.analytics.apply {
                setUserId(userId)
                setUserProperty("notification_status", if(NotificationManagerCompat.from(AppContext.get()).areNotificationsEnabled()) "on" else "off")
            }
            context.observeAuthInvalidEvents()
            // Set before callbacks run so they can read current; the token is then updated before
            // the user-info request goes out.
            current = context
            callbacks.forEach {
                it.onContextChanged(current!!)
            }
            // Make sure the token is set for the new user
            NetAPI.updateToken(KVStore.get().decodeString("access_token"))
            current!!.loadUserInfo(ignoreCache = false)
        }

        /** The current user's context; rebuilt from the stored session, else throws. */
        fun current(): UserContext = requireContext

        /** Logs [userId] in, first recording whether it is a temporary (Wanderer) account. */
        fun login(userId: String, temporary: Boolean) {
            // The flag is written before login so it exists even if the user-info load later
            // fails.
            setWanderer(userId, temporary)
            login(userId)
        }

        fun removeCallback(callback: UserContextCallback) {
            callbacks.remove(callback)
        }

        /**
         * With no username held it falls back to the cached pro state, defaulting to false;
         * otherwise it returns the live pro state.
         */
        fun isUsernameMissing():Boolean {
            val username = current?.userInfoFlow()?.value?.username
            if (username.isNullOrEmpty()) { // 用户名是空
                return getCachedProState(current?.getUserId()) ?: false
            }
            return current?.isProUser == true
        }

        /**
         * A null userId falls back to the stored user_id; with neither it returns null, and an
         * unknown user reads as false.
         */
        fun getCachedProState(userId: String?) : Boolean? {
            val user = userId ?: KVStore.get().decodeString("user_id")
            return user?.let {
                KVStore.get().decodeBool("cacheProState_$it", false)
            }
        }


        /**
         * Skips the cache, so only the network copy is emitted; does nothing when no context
         * exists.
         */
        fun refreshUser() {
            current?.loadUserInfo(ignoreCache = true)
        }

        /**
         * Removing user_id and the tokens means hasStoredSession becomes false and requireContext
         * can no longer rebuild a context.
         */
        fun clearSession() {
            KVStore.get().remove("user_id")
            KVStore.get().remove("access_token")
            KVStore.get().remove("refresh_token")
            KVStore.get().remove("expired_at")
            KVStore.get().remove("user_name")
            NetAPI.updateToken(null)
        }

        fun setFakeLogout(isFakeLogout: Boolean) {
            fakeLogout = isFakeLogout
            // The key is suffixed with currentUserId, which is empty when no context exists.
            KVStore.putBoolean("isFakeLogout${currentUserId}", isFakeLogout)
        }

        fun setWanderer(userId: String, isWanderer: Boolean): Boolean {
            // Returns the store's result for the write.
            return KVStore.get().encode("isWandererUser$userId", isWanderer)
        }

        fun isWanderer(userId: String): Boolean {
            return KVStore.get().decodeBool("isWandererUser$userId", false)
        }

        fun needOnboarding(): Boolean =
            current?.userInfoFlow()?.value?.onBoarding?.needOnBoarding(currentUserId) == true

        fun isCurrentUser(userId: String?): Boolean {
            // Null or empty ids never match, even when no context exists.
            return !userId.isNullOrEmpty() && userId == current?.getUserId()
        }

        fun userScopedKey(baseKey: String): String {
            // With no current context this yields "baseKey_", a key shared by no user.
            return "${baseKey}_${currentUserId}"
        }

        val isLoggedIn: Boolean
            get() = isFakeLogout && (current != null || hasStoredSession())

        val isFakeLogout: Boolean
            get() {
                // With no context the stored user_id is used, so the flag can be read before
                // login.
                val userId = currentUserId.orIfEmpty { KVStore.getString("user_id") ?: "" }
                return KVStore.getBoolean("isFakeLogout$userId", false)
            }

        /**
         * Empty string when no context exists.
         */
        val currentUserId: String
            get() = if (current != null) {
                current!!.getUserId()
            } else {
                ""
            }

        fun getCoverUrl(): String? {
            return current?.userInfoState?.value?.coverUrl()
        }

        /**
         * Rebuilds the context through login from the stored user_id and user_name when none is
         * live; with no stored id, the final !! throws a NullPointerException.
         */
        val requireContext: UserContext
            get() {
                if (current == null) {
                    val kv = KVStore
                    if (!kv.get().decodeString("user_id").isNullOrEmpty()) {
                        Firebase.crashlytics.log("reinit userContext")
                        login(
                            requireNotNull(kv.get().decodeString("user_id")),
                            kv.get().decodeString("user_name")
                        )
                    }
                }
                return current!!
            }

        /**
         * Requires both a non-empty access token and a non-empty user id; either alone counts as
         * no session.
         */
        fun hasStoredSession(): Boolean {
            val kv = KVStore
            return !kv.get().decodeString("access_token").isNullOrEmpty()
                    && !kv.get().decodeString("user_id").isNullOrEmpty()

        }
    }

}
