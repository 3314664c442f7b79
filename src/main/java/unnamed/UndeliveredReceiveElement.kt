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
     * Only a successful resume passes the element to onUndeliveredElement. A failed one returns
     * false without calling it.
     */
    override fun tryResume(): Boolean {
        if (!super.tryResume()) return false
        completeResume()
        return true
    }

    override fun completeResume(){
        callUndeliveredElement(onUndeliveredElement, pollResult(), cont.context)
    }
}
