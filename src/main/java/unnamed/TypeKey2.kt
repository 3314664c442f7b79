/*
 * Key that pairs a class with an optional string, for use in hash maps and sets.
 */
package unnamed

class TypeKey<T> {
    lateinit var type: Class<T>
    var key: String? = null
    /**
     * A non-`TypeKey` is compared by identity; `type` must be set first or it throws.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is TypeKey<*> -> type == other.type && key == other.key
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Joins both hash codes as text and hashes that; a null key hashes like an empty one.
        return "${type.hashCode()}${(key ?: "").hashCode()}".hashCode()
    }
}
