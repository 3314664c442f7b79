package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * The application context, set by [init] when the app starts; before that it is taken from the
 * running process.
 */
object AppContext {

    @SuppressLint("StaticFieldLeak")
    private var application: Context? = null

    @JvmStatic
    fun init(context: Context) {
        application = context.applicationContext ?: context
    }

    @JvmStatic
    fun get(): Context = application ?: currentApplication().also { application = it }

    @JvmStatic
    val context: Context get() = get()

    @SuppressLint("PrivateApi")
    private fun currentApplication(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}

val appContext: Context get() = AppContext.get()

fun appContext(): Context = AppContext.get()
