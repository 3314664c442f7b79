package unnamed


/** The server's time: the local clock corrected by the offset the server last showed. */
object ServerClock {
    @Volatile
    var offset: Long = 0L

    fun now(): Long = System.currentTimeMillis() + offset
}
