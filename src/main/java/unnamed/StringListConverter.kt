/*
 * Room type converter that stores a list of strings as a JSON text column through a Moshi adapter.
 */
package unnamed

import androidx.room.TypeConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.adapter
import java.io.IOException

class StringListConverter {
	private val jsonAdapter: JsonAdapter<List<String>> = getMoshi().adapter()

	@TypeConverter
	fun listToString(someObjects: List<String>?): String {
		return jsonAdapter.toJson(someObjects)
	}

	@TypeConverter
	@Throws(IOException::class)
	fun stringToList(data: String?): List<String>? {
		// Null, empty or literal "null" text all read back as an empty list rather than null.
		return if (data.isNullOrEmpty() || data == "null") emptyList() else jsonAdapter.fromJson(data)
	}
}
