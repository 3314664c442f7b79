package unnamed

/**
 * # 复合多个Logger
 */
class CompositeLogger : Logger {

    private val children: List<Logger>

    constructor(children: List<Logger>) {
        this.children = children
    }

    /**
     * The vararg array is copied into a list, so changes to the array don't reach the logger.
     */
    constructor(vararg children: Logger) : this(children.toList())

    /**
     * Makes a record of a message to this logger.
     */
    override fun log(priority: LogPriority, tag: String, message: String, throwable: Throwable?) {
        // Children run in list order. A throwing child stops the ones after it.
        for (child in children) {
            child.log(priority, tag, message, throwable)
        }
    }
}
