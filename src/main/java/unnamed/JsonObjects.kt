package unnamed

import com.google.gson.JsonObject

/** The metadata form part of an upload: the form data as JSON text. */
val JsonObject.metadata: String get() = toString()
