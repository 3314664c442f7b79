/*
 * Room converters that store a string-keyed map as Moshi JSON.
 */
package unnamed

import androidx.room.TypeConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.adapter

internal class RoomJsonMapConverters {
    @OptIn(ExperimentalStdlibApi::class)
    private val mapAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>()

    @TypeConverter
    fun toJson(someObjects: Map<String, Any>?): String {
        return if (someObjects == null) {
            "{}"
        } else {
            mapAdapter.toJson(someObjects)
        }
    }

    @TypeConverter
    fun fromJson(data: String?): Map<String, Any>? {
        return when {
            // Null, empty or the text null all read back as an empty map, as does a stored {}.
            data.isNullOrEmpty() || data == "null" -> emptyMap()
            else -> mapAdapter.fromJson(data)
        }
    }
}
