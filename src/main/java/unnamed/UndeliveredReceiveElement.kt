package unnamed

/**
 * [ReceiveElement] that hands its poll result to [onUndeliveredElement]
 * whenever [completeResume] runs.
 */
class UndeliveredReceiveElement<E>(
    pollResult: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
): ReceiveElement<E>(pollResult, cont) {

    /**
     * Only a failed resume passes the element to onUndeliveredElement. A successful one returns
     * true without calling it.
     */
    override fun tryResume(): Boolean {
        if (super.tryResume()) return true
        completeResume()
        return false
    }

    override fun completeResume(){
        callUndeliveredElement(onUndeliveredElement, pollResult(), cont.context)
    }
}
