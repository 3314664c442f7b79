package unnamed

/**
 * Safe cast that yields null when the event is not a ChatStateListener.
 */
private val ChatEvent.asSubtype: ChatStateListener?
    get() = this as? ChatStateListener
