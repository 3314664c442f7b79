/*
 * Represents a less-than-or-equal filter on a named field; its key, equality and hash all rest on
 * the field name and value pair.
 */
package unnamed

class LessThanOrEqualsFilter(val fieldName: String, val value: Any) : KeyedBase() {
    override fun key(): Any? = fieldName to value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LessThanOrEqualsFilter) return false

        if (fieldName != other.fieldName) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fieldName.hashCode()
        // The standard 31-multiplier combination, consistent with equals comparing both fields.
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "LessThanOrEqualsFilterObject(fieldName=$fieldName, value=$value)"
    }
}
