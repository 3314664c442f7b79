/*
 * Shares one Gson with default settings behind many accessor names; every accessor here and each
 * top-level function returns that same instance.
 */
package unnamed

import com.google.gson.Gson

/** The app's one Gson; GsonProvider names it too. */
object JsonParser {

    /**
     * Built on first use; the synchronized lazy means concurrent first callers still get one
     * instance.
     */
    private val gsonInstance: Gson by lazy { Gson() }

    @get:JvmName("instanceGson")
    @JvmStatic val instance: Gson get() = gsonInstance

    @JvmStatic fun instance(): Gson = gsonInstance
    @JvmStatic fun getInstance(): Gson = gsonInstance
    @JvmStatic fun get(): Gson = gsonInstance
    @JvmStatic fun gson(): Gson = gsonInstance
    @JvmStatic fun getGson(): Gson = gsonInstance
    @JvmStatic fun converter(): Gson = gsonInstance
}

typealias GsonProvider = JsonParser

@get:JvmName("gsonValue")
val gson: Gson get() = JsonParser.gson()

fun gson(): Gson = JsonParser.gson()

fun getGson(): Gson = JsonParser.gson()

fun defaultGson(): Gson = JsonParser.gson()
