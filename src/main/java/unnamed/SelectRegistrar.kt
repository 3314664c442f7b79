package unnamed

/**
 * Registers [block] with the given [select].
 */
public interface SelectRegistrar<Q> {

    /**
     * The block's result type R must match the result type of select.
     */
    public fun <R> register(select: SelectHandle<R>, block: suspend (Q) -> R)

}
