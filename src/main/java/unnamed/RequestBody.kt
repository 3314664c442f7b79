package unnamed

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A request body model; toRequestBody gives its JSON for calls that take a raw body.
 */
interface RequestBody {
    fun toRequestBody(): okhttp3.RequestBody =
        Gson().toJson(this).toRequestBody("application/json; charset=utf-8".toMediaType())
}
