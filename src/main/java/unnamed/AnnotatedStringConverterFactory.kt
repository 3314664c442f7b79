/*
 * Serializes Retrofit parameters that carry the StringConversion annotation into JSON text through
 * Moshi. The factory decides for each parameter, and the converter builds a Moshi adapter for the
 * declared type on every call.
 */
package unnamed

import com.squareup.moshi.Moshi
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class AnnotatedStringConverterFactory(
    private val moshi: Moshi,
) : Converter.Factory() {
    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<*, String>? {
        val hasStringConversionAnnotation = annotations.mapNotNull { it as? StringConversion }.any()
        return if (hasStringConversionAnnotation) {
            MoshiStringConverter(moshi, type)
        } else {
            // The base factory returns null, so Retrofit moves on to its next factory or its
            // default conversion.
            super.stringConverter(type, annotations, retrofit)
        }
    }

    private class MoshiStringConverter(
        private val moshi: Moshi,
        private val type: Type,
    ) : Converter<Any, String> {
        override fun convert(value: Any): String {
            @Suppress("UNCHECKED_CAST")
            val adapter = moshi.adapter<Any>(type)
            return adapter.toJson(value)
        }
    }
}
