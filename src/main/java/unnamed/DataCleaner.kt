package unnamed

import android.content.Context
import pdb.app.base.common.Cache
import kotlinx.coroutines.launch

/** Clears what the signed-out user left on the device: the cached responses and downloads. */
class DataCleaner {
    private var context: Context? = null

    fun setContext(context: Context): DataCleaner = apply { this.context = context }

    fun clear() {
        AppScope.launch {
            for (type in listOf(Cache.Type.RESPONSE, Cache.Type.NET, Cache.Type.UPLOAD, Cache.Type.AudioDownload)) {
                Cache.deleteAll(type)
            }
        }
    }
}
