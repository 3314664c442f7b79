package unnamed

/**
 * Marker interface extending [Disposable].
 */
interface DisposableScope : Disposable
