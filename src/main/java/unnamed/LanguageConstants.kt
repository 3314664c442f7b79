/*
 * Holds the app's HTTP stack: an OkHttpClient built on first use and a Retrofit over it, cached
 * until baseUrl changes. Each request passes the auth interceptor, which adds X-Device and the
 * bearer token for the app's own hosts and reports 401s on requests it authorized. updateToken
 * sets the token the interceptor prefers. The companion object is itself the instance, so
 * LanguageConstants.retrofit(), INSTANCE and languageConstants reach the same state.
 */
package unnamed

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one Retrofit/OkHttp holder; ApiClient, NetAPI, PDBRetrofit, NetworkClient, ... point here.
 * Base URL: system property "pdb.api.baseUrl", else the settable [baseUrl] (placeholder host by default).
 */
open class LanguageConstants private constructor() {

    private val lock = Any()
    private var builtFor: String? = null
    private var retrofitCache: Retrofit? = null

    @Volatile
    private var accessToken: String? = null
    private val tokenState = MutableLiveData<String?>()

    /** Hosts whose requests carry the Authorization and X-Device headers, besides the base URL's. */
    val domains: MutableList<String> = CopyOnWriteArrayList()

    var baseUrl: String = System.getProperty("pdb.api.baseUrl") ?: "https://api.primary.example/"
        set(value) {
            field = if (value.endsWith("/")) value else "$value/"
        }

    /**
     * Built once; a later baseUrl change does not rebuild it, since the interceptor reads baseUrl
     * on each request. Interceptors run in the order added, so the progress one sees the headers
     * already set.
     */
    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(AuthHeaderInterceptor())
            .addInterceptor(ProgressRequestInterceptor())
            .build()
    }
    val okHttpClient: OkHttpClient get() = httpClient

    val retrofit: Retrofit
        get() = synchronized(lock) {
            // Read once so the cache check and the build use the same URL. Example: built for A,
            // then baseUrl set to B: builtFor differs, so a Retrofit for B is built and cached.
            val url = baseUrl
            retrofitCache?.takeIf { builtFor == url } ?: Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
                .also { retrofitCache = it; builtFor = url }
        }
    val api: Retrofit get() = retrofit

    // The same holder under the names callers reach it by.
    val instance: LanguageConstants get() = this
    val apiClient: LanguageConstants get() = this
    val apiFactory: LanguageConstants get() = this
    val apiHolder: LanguageConstants get() = this
    val retrofitHolder: LanguageConstants get() = this
    val network: LanguageConstants get() = this
    val networkFactory: LanguageConstants get() = this

    fun retrofit(): Retrofit = retrofit
    fun retrofitHolder(): Retrofit = retrofit
    fun client(): Retrofit = retrofit
    fun httpClient(): OkHttpClient = httpClient
    fun okHttpClient(): OkHttpClient = httpClient

    val token: String? get() = accessToken
    fun token(): String? = accessToken
    val tokenLiveData: LiveData<String?> get() = tokenState

    /**
     * The field is set before postValue, which reaches observers later on the main thread, so
     * requests can use a new token before observers hear of it. Null falls back to the stored
     * session token.
     */
    fun updateToken(token: String?) {
        accessToken = token
        tokenState.postValue(token)
    }

    /** JSON sent in the X-Device header. */
    val deviceInfoMap: String by lazy {
        // Built once, so the locale in the header is the one in force at first use.
        Gson().toJson(
            mapOf(
                "platform" to "android",
                "osVersion" to (Build.VERSION.RELEASE ?: ""),
                "model" to (Build.MODEL ?: ""),
                "locale" to Locale.getDefault().toLanguageTag(),
            )
        )
    }

    fun currentLanguage(): String = Locale.getDefault().language
    fun appLanguage(): String = currentLanguage()
    fun currentLanguageId(): String = currentLanguage()

    /**
     * Compares host and port only, not scheme or path. An entry that toHttpUrlOrNull cannot parse,
     * such as a bare host without http or https, matches nothing.
     */
    private fun isOwnHost(url: okhttp3.HttpUrl): Boolean {
        val base = baseUrl.toHttpUrlOrNull()
        if (base != null && base.host == url.host && base.port == url.port) return true
        return domains.any { it.toHttpUrlOrNull()?.let { d -> d.host == url.host && d.port == url.port } == true }
    }

    /**
     * Adds the bearer token (until [updateToken] sets one, the stored session's, which a start with
     * a stored session needs before UserContext.login sets it) and X-Device to requests for the
     * app's hosts, unless the request sets NO_AUTH (removed here) or brings its own Authorization;
     * a 401 on an authorized request is published to [authInvalidEvents].
     */
    private inner class AuthHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Checked before the host test, so the marker is stripped for any host and the request
            // goes out with neither X-Device nor a token.
            if (request.header("NO_AUTH") != null) {
                return chain.proceed(request.newBuilder().removeHeader("NO_AUTH").build())
            }
            if (!isOwnHost(request.url)) return chain.proceed(request)
            val builder = request.newBuilder().header("X-Device", deviceInfoMap)
            val token = accessToken ?: KVStore.getString("access_token")
            val ownAuthorization = request.header("Authorization") != null
            if (!ownAuthorization && !token.isNullOrEmpty()) {
                builder.header("Authorization", "Bearer $token")
            }
            val response = chain.proceed(builder.build())
            // A request carrying its own Authorization is never reported; the value emitted is the
            // token that was actually sent.
            if (response.code == 401 && !ownAuthorization && !token.isNullOrEmpty()) {
                authInvalid.tryEmit(token)
            }
            return response
        }
    }

    enum class ServerType {
        PDB;

        fun retrofit(): Retrofit = INSTANCE.retrofit()
    }

    /**
     * The companion extends the class, so calls on the class name act on this object; INSTANCE
     * exposes it to Java.
     */
    companion object : LanguageConstants() {
        @JvmField
        val INSTANCE: LanguageConstants = this
    }
}

/**
 * Room for one token, dropping the oldest, so tryEmit never fails or suspends in the interceptor;
 * two 401s before collection leave only the later token, and with no subscriber the token is
 * dropped.
 */
private val authInvalid = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

/** Tokens the server refused with 401; UserContext refreshes on them. */
fun authInvalidEvents(): Flow<String?> = authInvalid

val languageConstants: LanguageConstants get() = LanguageConstants.INSTANCE

typealias ApiClient = LanguageConstants
typealias NetAPI = LanguageConstants
typealias PDBRetrofit = LanguageConstants
typealias NetworkClient = LanguageConstants
typealias ModelApi = LanguageConstants
typealias AppServer = LanguageConstants
typealias Instance = LanguageConstants
typealias Language = LanguageConstants

object RetrofitClient {
    fun getRetrofit(): Retrofit = LanguageConstants.retrofit()
}

object ApiManager {
    fun getRetrofit(): Retrofit = LanguageConstants.retrofit()
}
