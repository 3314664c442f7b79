package unnamed

/**
 * An answer that carries one stored image, read through its URL.
 */
interface ImageData {
    fun url(): String?
}
