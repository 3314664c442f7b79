/*
 * A filter made of a field name and a comparison value. Its key, equality and hash all derive from
 * those two properties.
 */
package unnamed

class LessThanFilter(val field: String, val value: Any) : KeyedBase() {
  /**
   * The key is a Pair, so filters with equal field and value give equal keys.
   */
  override fun key(): Any? = field to value

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LessThanFilter) return false
    if (field != other.field) return false
    if (value != other.value) return false
    return true
  }

  override fun hashCode(): Int {
    var result = field.hashCode()
    // Combines both hashes with factor 31, so filters that are equal also hash alike.
    result = 31 * result + value.hashCode()
    return result
  }

  override fun toString(): String {
    return "LessThanFilterObject(fieldName=$field, value=$value)"
  }
}
