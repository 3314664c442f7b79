// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): query filters,
// evaluated by the in-memory client against named fields ("type", "members", extra data keys, ...).
package io.getstream.chat.android.client.api.models

import java.util.Date

sealed class FilterObject {
    /** Every field name the filter reads. */
    internal abstract val fields: Set<String>

    internal abstract fun matches(field: (String) -> Any?): Boolean
}

internal data class AndFilterObject(val filters: List<FilterObject>) : FilterObject() {
    override val fields get() = filters.flatMap { it.fields }.toSet()
    override fun matches(field: (String) -> Any?) = filters.all { it.matches(field) }
}

internal data class OrFilterObject(val filters: List<FilterObject>) : FilterObject() {
    override val fields get() = filters.flatMap { it.fields }.toSet()
    override fun matches(field: (String) -> Any?) = filters.any { it.matches(field) }
}

/** A list field matches when it contains the value. */
internal data class EqualsFilterObject(val fieldName: String, val value: Any) : FilterObject() {
    override val fields get() = setOf(fieldName)
    override fun matches(field: (String) -> Any?) = valuesOf(field(fieldName)).any { sameValue(it, value) }
}

internal data class NotEqualsFilterObject(val fieldName: String, val value: Any) : FilterObject() {
    override val fields get() = setOf(fieldName)
    override fun matches(field: (String) -> Any?) = valuesOf(field(fieldName)).none { sameValue(it, value) }
}

internal data class InFilterObject(val fieldName: String, val values: List<Any>) : FilterObject() {
    override val fields get() = setOf(fieldName)
    override fun matches(field: (String) -> Any?) =
        valuesOf(field(fieldName)).any { actual -> values.any { sameValue(actual, it) } }
}

internal data class NotExistsFilterObject(val fieldName: String) : FilterObject() {
    override val fields get() = setOf(fieldName)
    override fun matches(field: (String) -> Any?) = field(fieldName) == null
}

internal data class AutocompleteFilterObject(val fieldName: String, val value: String) : FilterObject() {
    override val fields get() = setOf(fieldName)
    override fun matches(field: (String) -> Any?): Boolean {
        val prefix = value.trim().lowercase()
        return valuesOf(field(fieldName)).any { text ->
            val words = text.toString().lowercase()
            words.startsWith(prefix) || words.contains(" $prefix")
        }
    }
}

private fun valuesOf(value: Any?): List<Any> = when (value) {
    null -> emptyList()
    is Collection<*> -> value.filterNotNull()
    else -> listOf(value)
}

private fun sameValue(a: Any, b: Any): Boolean = when {
    a is Number && b is Number -> a.toDouble() == b.toDouble()
    a is Date && b is Date -> a.time == b.time
    else -> a == b
}
