package unnamed

/** A view with a mention button: the listener hears true when mentioning is turned on. */
interface MentionEntrance {
    fun setOnMention(listener: (Boolean) -> Unit)
}
