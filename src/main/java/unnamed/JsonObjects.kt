package unnamed

import com.google.gson.JsonObject

/** The object as JSON text (what the upload endpoints take as their metadata part). */
fun JsonObject.toJson(): String = toString()

/** The metadata form part of an upload: the form data as JSON text. */
val JsonObject.metadata: String get() = toJson()
