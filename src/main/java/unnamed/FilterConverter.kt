/*
 * Room converter that stores a `KeyedBase` filter as a JSON map built by the shared Moshi instance
 * and rebuilds it on read.
 */
package unnamed

import androidx.room.TypeConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.adapter

class FilterConverter {

    private val filterAdapter: JsonAdapter<Map<String, Any>> = MoshiProvider.moshi().adapter<Map<String, Any>>()

    @TypeConverter
    fun filterToString(filterObject: KeyedBase?): String? {
        return filterObject?.let { filterAdapter.toJson(it.toMap()) }
    }

    @TypeConverter
    fun stringToFilter(data: String?): KeyedBase? {
        // Null, empty or the text "null" read back as `EmptyFilter`, not null. JSON that Moshi
        // parses to null gives a null filter.
        return if (data.isNullOrEmpty() || data == "null") {
            EmptyFilter
        } else {
            data.let {
                val map = filterAdapter.fromJson(it)
                map?.toFilter()
            }
        }
    }
}
