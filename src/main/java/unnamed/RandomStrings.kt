package unnamed

/** Random keys: the list sort seeds and session ids the requests carry. RandomUtils names it too. */
object RandomStrings {
    private val chars = ('a'..'z') + ('0'..'9')

    @JvmStatic
    fun randomString(length: Int): String = (1..length).map { chars.random() }.joinToString("")
}

typealias RandomUtils = RandomStrings

fun randomKey(length: Int): String = RandomStrings.randomString(length)
