package unnamed

/** Actions a feed list holds back while it is busy; flush() runs what is pending, in order. */
class Throttler {
    private val pending = ArrayDeque<() -> Unit>()

    fun flush() {
        while (pending.isNotEmpty()) pending.removeFirst().invoke()
    }
}
