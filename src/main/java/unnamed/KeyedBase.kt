package unnamed

/**
 * ## 通过键值比较对象相等
 */
abstract class KeyedBase {

    /**
     * The value that identifies this object for equals and hashCode.
     */
    protected abstract fun key(): Any?

    /**
     * Objects of different subclasses are equal when their key() values match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is KeyedBase) key() == other.key() else false
    }

    /**
     * Derived from key() alone so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return key().hashCode()
    }
}
