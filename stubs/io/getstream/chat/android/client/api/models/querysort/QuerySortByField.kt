// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): the order of query
// results, by named fields.
package io.getstream.chat.android.client.api.models.querysort

import java.util.Date

interface QuerySorter<T : Any>

data class QuerySortByField<T : Any> internal constructor(
    internal val specs: List<Pair<String, Boolean>>,
) : QuerySorter<T> {

    constructor() : this(emptyList())

    fun asc(fieldName: String): QuerySortByField<T> = QuerySortByField(specs + (fieldName to true))

    fun desc(fieldName: String): QuerySortByField<T> = QuerySortByField(specs + (fieldName to false))

    companion object {
        @JvmStatic
        fun <T : Any> ascByName(fieldName: String): QuerySortByField<T> = QuerySortByField<T>().asc(fieldName)

        @JvmStatic
        fun <T : Any> descByName(fieldName: String): QuerySortByField<T> = QuerySortByField<T>().desc(fieldName)
    }
}

/**
 * Orders by each field in turn; missing values go last in either direction. [fallback] is used
 * when the sorter names no field.
 */
internal fun <T> QuerySorter<*>?.comparator(
    fallback: List<Pair<String, Boolean>>,
    field: (T, String) -> Any?,
): Comparator<T> {
    val specs = (this as? QuerySortByField<*>)?.specs?.takeIf { it.isNotEmpty() } ?: fallback
    return Comparator { a, b ->
        for ((name, ascending) in specs) {
            val x = sortKey(field(a, name))
            val y = sortKey(field(b, name))
            val order = when {
                x == null && y == null -> 0
                x == null -> return@Comparator 1
                y == null -> return@Comparator -1
                else -> compareKeys(x, y)
            }
            if (order != 0) return@Comparator if (ascending) order else -order
        }
        0
    }
}

private fun sortKey(value: Any?): Comparable<*>? = when (value) {
    null -> null
    is Date -> value.time.toDouble()
    is Number -> value.toDouble()
    is Boolean -> if (value) 1.0 else 0.0
    is Collection<*> -> value.filterNotNull().map { it.toString().lowercase() }.sorted().joinToString("\u0000")
    else -> value.toString().lowercase()
}

private fun compareKeys(x: Comparable<*>, y: Comparable<*>): Int =
    if (x is Double && y is Double) x.compareTo(y) else x.toString().compareTo(y.toString())
