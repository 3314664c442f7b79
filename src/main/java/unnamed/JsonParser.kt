package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The app's one Gson. */
object JsonParser {
    private val gson: Gson by lazy { GsonBuilder().create() }

    @JvmStatic
    fun get(): Gson = gson

    @JvmStatic
    fun instance(): Gson = gson
}
