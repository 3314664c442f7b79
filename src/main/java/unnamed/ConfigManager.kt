/*
 * Hands out one lazily opened MMKV store under many accessor names and wraps a few typed reads and
 * writes on it. The first use of any accessor or helper initialises MMKV with the app context and
 * opens the default store; later calls reuse the same store. markShown and isShown keep one-time
 * hint flags as booleans under caller keys.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * The app's default key-value store (MMKV), also named KVStore and KeyValueStore. Every accessor
 * returns the same store.
 */
object ConfigManager {

    @get:JvmName("defaultMmkv")
    private val default: MMKV by lazy {
        // MMKV must be initialised before defaultMMKV is called. Kotlin's lazy is synchronised by
        // default, so this runs once even when threads reach it together.
        MMKV.initialize(AppContext.get())
        MMKV.defaultMMKV()
    }

    @JvmStatic fun instance(): MMKV = default
    @JvmStatic fun getInstance(): MMKV = default
    @JvmStatic fun get(): MMKV = default
    @JvmStatic fun getDefault(): MMKV = default
    @JvmStatic fun defaultStore(): MMKV = default
    @JvmStatic fun mmkv(): MMKV = default
    @JvmStatic fun prefs(): MMKV = default
    @JvmStatic fun kv(): MMKV = default

    @get:JvmName("store")
    @JvmStatic val store: MMKV get() = default

    @get:JvmName("preferences")
    @JvmStatic val preferences: MMKV get() = default

    @get:JvmName("instanceStore")
    @JvmStatic val instance: MMKV get() = default

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        default.encode(key, value)
    }

    @JvmStatic @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = default.decodeBool(key, defaultValue)

    @JvmStatic
    fun getString(key: String): String? = default.decodeString(key)

    @JvmStatic
    fun set(key: String, value: String?) {
        default.encode(key, value)
    }

    /** Records whether the one-time hint under [key] has been shown. */
    @JvmStatic
    fun markShown(key: String, shown: Boolean) {
        default.encode(key, shown)
    }

    @JvmStatic
    fun isShown(key: String): Boolean = default.decodeBool(key, false)
}

typealias KVStore = ConfigManager
typealias KeyValueStore = ConfigManager
