/*
 * Creates typed arrays by reflection and checks an end index against a size.
 */
package unnamed

object ArrayUtils {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> newArray(reference: Array<T>, size: Int): Array<T> {
        // Uses the runtime component type of reference, so the result matches its element type.
        return java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>
    }

    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size) throw IndexOutOfBoundsException(
            "toIndex ($toIndex) is greater than size ($size)."
        )
    }

}
