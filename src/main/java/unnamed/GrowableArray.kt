/*
 * Holds an index-addressed array that grows on writes past its end; reads beyond the end return
 * null instead of throwing.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

internal class GrowableArray<T>(length: Int) {
    @Volatile
    private var array = AtomicReferenceArray<T>(length)

    val size: Int get() = array.length()

    operator fun get(index: Int): T? = with(array) {
        if (index < length()) get(index) else null
    }

    operator fun set(index: Int, value: T) {
        val array = this.array
        val curSize = array.length()
        if (index < curSize) {
            array.set(index, value)
        } else {
            // The new length is the larger of index + 1 and twice the old size: size 4 with index
            // 5 gives 8, index 20 gives 21, and size 0 with index 0 gives 1.
            val newArray = AtomicReferenceArray<T>((index + 1).coerceAtLeast(2 * curSize))
            for (i in 0 until curSize) newArray.set(i, array.get(i))
            newArray.set(index, value)
            this.array = newArray
        }
    }
}
