package unnamed

import com.google.gson.Gson

/** The app's one Gson; callers name it instance, get, gson or converter. */
object JsonParser {
    @get:JvmName("instanceField")
    val instance: Gson by lazy { Gson() }

    @JvmStatic fun instance(): Gson = instance
    @JvmStatic fun get(): Gson = instance
    @JvmStatic fun getInstance(): Gson = instance
    @JvmStatic fun gson(): Gson = instance
    @JvmStatic fun getGson(): Gson = instance
    @JvmStatic fun converter(): Gson = instance
}
