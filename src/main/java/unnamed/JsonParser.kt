package unnamed

import com.google.gson.Gson

/**
 * The app's one Gson, for caches, socket messages and nested JSON payloads. Callers reach it
 * under several names (instance, get, gson, converter; GsonProvider; top-level gson/getGson).
 */
object JsonParser {
    private val shared: Gson by lazy { Gson() }

    @get:JvmName("instanceValue")
    val instance: Gson get() = shared

    @JvmStatic fun instance(): Gson = shared

    @JvmStatic fun get(): Gson = shared

    @JvmStatic fun getInstance(): Gson = shared

    @JvmStatic fun gson(): Gson = shared

    @JvmStatic fun getGson(): Gson = shared

    @JvmStatic fun converter(): Gson = shared
}

typealias GsonProvider = JsonParser

@get:JvmName("gsonValue")
val gson: Gson get() = JsonParser.instance()

fun gson(): Gson = JsonParser.instance()

fun getGson(): Gson = JsonParser.instance()

fun defaultGson(): Gson = JsonParser.instance()
