/*
 * Models a websocket message whose loosely typed data map can be turned into a typed object on
 * demand, caching the first successful conversion on the instance.
 */
package pdb.app.network.ws

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.GsonProvider

@Keep
data class WSMessage (
    val action: String,
    val app: String,
    val deviceID: String,
    val handleToken: String,
    val id: String,
    val notAfter: Long,
    val notBefore: Long,
    val userID: String,
    val data: Map<String, Any>?
)
{

    suspend inline fun <reified T> parseData() : T?  {
        // A cached result is reused when it is an instance of T, so repeat calls skip the JSON
        // round trip.
        val target = targetData as? T

        if(target != null) {
            return target
        }

        // Conversion runs on the Default dispatcher, and any failure, including a Gson mismatch,
        // yields null instead of throwing.
        return withContext(Dispatchers.Default) {
            try {

                val data = data

                if(data == null || data.isEmpty()) {
                    return@withContext null
                }

                val dataGson = GsonProvider.gson()

                // The map is serialized to JSON and parsed back so Gson can build T, and the
                // reified TypeToken keeps T's generic arguments.
                val result = dataGson.fromJson<T>(
                    GsonProvider.gson().toJson(data),
                    object : TypeToken<T>() {}.type
                )

                targetData = result

                result

            } catch(err: Throwable) {
                null
            }
        }
    }
    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy.
     */
    var targetData : Any? = null
}
