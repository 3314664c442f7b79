/*
 * Closed range of Longs built on a step-1 LongProgression, with start and endInclusive read back
 * from first and last.
 */
package unnamed

public class LongRange(
    start: Long,
    endInclusive: Long
) : LongProgression(start, endInclusive, 1), ClosedRange<Long> {
    override val endInclusive: Long get() = last

    override val start: Long get() = first

    override fun contains(value: Long): Boolean = first <= value && value <= last

    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal whatever their bounds, so 5..1 equals EMPTY, which is 1..0.
     */
    override fun equals(other: Any?): Boolean =
        other is LongRange && (isEmpty() && other.isEmpty() ||
    first == other.first && last == other.last)

    /**
     * Empty ranges share hash -1 so that hashing agrees with equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    override fun toString(): String = "$first..$last"

    public companion object {
        public val EMPTY: LongRange = LongRange(1, 0)
    }
}
