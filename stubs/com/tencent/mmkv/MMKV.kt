// Stand-in for Tencent MMKV (com.tencent:mmkv): the served AAR needs its native library, which
// doesn't load under Robolectric. A key-value store per id kept in memory and written through to
// one JSON file per id under the app's files dir ("mmkv/"); the crypt key is not applied.
// It is not Tencent's code; only the members the app calls are here.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class MMKV private constructor(private val id: String, private val file: File?) :
    SharedPreferences, SharedPreferences.Editor {

    private val values = LinkedHashMap<String, Any>()
    private val listeners = LinkedHashSet<SharedPreferences.OnSharedPreferenceChangeListener>()

    init {
        if (file != null && file.exists()) {
            val source: File = file
            runCatching {
                val json = JSONObject(source.readText())
                for (key in json.keys()) {
                    val entry = json.getJSONArray(key)
                    values[key] = when (entry.getString(0)) {
                        "b" -> entry.getBoolean(1)
                        "i" -> entry.getInt(1)
                        "l" -> entry.getLong(1)
                        "f" -> entry.getDouble(1).toFloat()
                        "d" -> entry.getDouble(1)
                        "set" -> entry.getJSONArray(1).let { a -> (0 until a.length()).mapTo(LinkedHashSet()) { a.getString(it) } }
                        else -> entry.getString(1)
                    }
                }
            }
        }
    }

    private fun save() {
        val target = file ?: return
        val json = JSONObject()
        synchronized(values) {
            for ((key, value) in values) {
                val type = when (value) {
                    is Boolean -> "b"
                    is Int -> "i"
                    is Long -> "l"
                    is Float -> "f"
                    is Double -> "d"
                    is Set<*> -> "set"
                    else -> "s"
                }
                json.put(key, JSONArray().put(type).put(if (value is Set<*>) JSONArray(value) else value))
            }
        }
        target.parentFile?.mkdirs()
        target.writeText(json.toString())
    }

    private fun put(key: String, value: Any?): Boolean {
        synchronized(values) {
            if (value == null) values.remove(key) else values[key] = value
        }
        save()
        listeners.toList().forEach { it.onSharedPreferenceChanged(this, key) }
        return true
    }

    private inline fun <reified T> read(key: String?): T? = synchronized(values) { key?.let { values[it] } as? T }

    fun encode(key: String, value: Boolean): Boolean = put(key, value)
    fun encode(key: String, value: Int): Boolean = put(key, value)
    fun encode(key: String, value: Long): Boolean = put(key, value)
    fun encode(key: String, value: Float): Boolean = put(key, value)
    fun encode(key: String, value: Double): Boolean = put(key, value)
    fun encode(key: String, value: String?): Boolean = put(key, value)
    fun encode(key: String, value: Set<String>?): Boolean = put(key, value?.let { LinkedHashSet(it) })

    fun decodeBool(key: String): Boolean = decodeBool(key, false)
    fun decodeBool(key: String, defaultValue: Boolean): Boolean = read<Boolean>(key) ?: defaultValue
    fun decodeInt(key: String): Int = decodeInt(key, 0)
    fun decodeInt(key: String, defaultValue: Int): Int = read<Int>(key) ?: defaultValue
    fun decodeLong(key: String): Long = decodeLong(key, 0L)
    fun decodeLong(key: String, defaultValue: Long): Long = read<Number>(key)?.toLong() ?: defaultValue
    fun decodeFloat(key: String): Float = decodeFloat(key, 0f)
    fun decodeFloat(key: String, defaultValue: Float): Float = read<Number>(key)?.toFloat() ?: defaultValue
    fun decodeDouble(key: String): Double = decodeDouble(key, 0.0)
    fun decodeDouble(key: String, defaultValue: Double): Double = read<Number>(key)?.toDouble() ?: defaultValue
    fun decodeString(key: String): String? = read<String>(key)
    fun decodeString(key: String, defaultValue: String?): String? = read<String>(key) ?: defaultValue
    fun decodeStringSet(key: String): Set<String>? = read<Set<String>>(key)
    fun decodeStringSet(key: String, defaultValue: Set<String>?): Set<String>? = read<Set<String>>(key) ?: defaultValue

    fun containsKey(key: String): Boolean = synchronized(values) { values.containsKey(key) }
    fun allKeys(): Array<String>? = synchronized(values) { values.keys.toTypedArray() }
    fun count(): Long = synchronized(values) { values.size.toLong() }
    fun removeValueForKey(key: String) {
        put(key, null)
    }

    fun removeValuesForKeys(keys: Array<String>) {
        keys.forEach { removeValueForKey(it) }
    }

    fun clearAll() {
        synchronized(values) { values.clear() }
        save()
    }

    fun mmapID(): String = id

    // SharedPreferences

    override fun getAll(): MutableMap<String, *> = synchronized(values) { LinkedHashMap(values) }
    override fun getString(key: String?, defValue: String?): String? = read<String>(key) ?: defValue
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
        read<Set<String>>(key)?.toMutableSet() ?: defValues
    override fun getInt(key: String?, defValue: Int): Int = read<Int>(key) ?: defValue
    override fun getLong(key: String?, defValue: Long): Long = read<Number>(key)?.toLong() ?: defValue
    override fun getFloat(key: String?, defValue: Float): Float = read<Number>(key)?.toFloat() ?: defValue
    override fun getBoolean(key: String?, defValue: Boolean): Boolean = read<Boolean>(key) ?: defValue
    override fun contains(key: String?): Boolean = synchronized(values) { values.containsKey(key) }
    override fun edit(): SharedPreferences.Editor = this

    /**
     * Listeners are kept here and called after every put or remove (clearAll calls none), unlike
     * MMKV, whose registerOnSharedPreferenceChangeListener throws UnsupportedOperationException.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        listeners.add(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        listeners.remove(listener)
    }

    // SharedPreferences.Editor: every change is written at once.

    override fun putString(key: String, value: String?): SharedPreferences.Editor = also { put(key, value) }
    override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor = also { encode(key, values) }
    override fun putInt(key: String, value: Int): SharedPreferences.Editor = also { put(key, value) }
    override fun putLong(key: String, value: Long): SharedPreferences.Editor = also { put(key, value) }
    override fun putFloat(key: String, value: Float): SharedPreferences.Editor = also { put(key, value) }
    override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = also { put(key, value) }
    override fun remove(key: String): SharedPreferences.Editor = also { put(key, null) }
    override fun clear(): SharedPreferences.Editor = also { clearAll() }
    override fun commit(): Boolean = true
    override fun apply() {}

    companion object {
        const val SINGLE_PROCESS_MODE = 1
        const val MULTI_PROCESS_MODE = 2

        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        /** Sets the folder the stores are written to (the app's files dir + "/mmkv") and returns it. */
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            synchronized(instances) {
                if (rootDir != dir) {
                    rootDir = dir
                    instances.clear()
                }
            }
            return dir.absolutePath
        }

        @JvmStatic
        fun getRootDir(): String? = rootDir?.absolutePath

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV = synchronized(instances) {
            // Before initialize has set a root dir, a store made here has no file, so it lives
            // only in memory and is never written, unlike MMKV, which throws IllegalStateException
            // when a store is asked for before initialize.
            instances.getOrPut(mmapID) { MMKV(mmapID, rootDir?.let { File(it, mmapID) }) }
        }

        /**
         * The mode is ignored, so MULTI_PROCESS_MODE shares nothing between processes, unlike
         * MMKV, where that mode lets several processes use one store.
         */
        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int): MMKV = mmkvWithID(mmapID)

        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int, cryptKey: String?): MMKV = mmkvWithID(mmapID)
    }
}
