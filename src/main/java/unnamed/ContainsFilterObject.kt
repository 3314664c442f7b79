/*
 * Pairs a field name with a value of any type as one FilterObject variant.
 */
package unnamed

data class ContainsFilterObject(
    val fieldName: String,
    val value: Any
) : FilterObject()
