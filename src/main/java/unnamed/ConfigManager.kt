package unnamed

import com.tencent.mmkv.MMKV

/**
 * The app's default key-value store (MMKV), also named KVStore and KeyValueStore. Every accessor
 * returns the same store.
 */
object ConfigManager {

    private val defaultStore0: MMKV by lazy {
        MMKV.initialize(AppContext.get())
        MMKV.defaultMMKV()
    }

    @JvmStatic fun instance(): MMKV = defaultStore0
    @JvmStatic fun getInstance(): MMKV = defaultStore0
    @JvmStatic fun get(): MMKV = defaultStore0
    @JvmStatic fun getDefault(): MMKV = defaultStore0
    @JvmStatic fun defaultStore(): MMKV = defaultStore0
    @JvmStatic fun mmkv(): MMKV = defaultStore0
    @JvmStatic fun prefs(): MMKV = defaultStore0
    @JvmStatic fun kv(): MMKV = defaultStore0

    @get:JvmName("store")
    @JvmStatic val store: MMKV get() = defaultStore0

    @get:JvmName("preferences")
    @JvmStatic val preferences: MMKV get() = defaultStore0

    @get:JvmName("instanceStore")
    @JvmStatic val instance: MMKV get() = defaultStore0

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        defaultStore0.encode(key, value)
    }

    @JvmStatic @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = defaultStore0.decodeBool(key, defaultValue)

    @JvmStatic
    fun getString(key: String): String? = defaultStore0.decodeString(key)

    @JvmStatic
    fun set(key: String, value: String?) {
        defaultStore0.encode(key, value)
    }

    /** Records whether the one-time hint under [key] has been shown. */
    @JvmStatic
    fun markShown(key: String, shown: Boolean) {
        defaultStore0.encode(key, shown)
    }

    @JvmStatic
    fun isShown(key: String): Boolean = defaultStore0.decodeBool(key, false)
}

typealias KVStore = ConfigManager
typealias KeyValueStore = ConfigManager
