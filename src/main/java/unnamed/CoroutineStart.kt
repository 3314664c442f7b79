/*
 * Lists four ways to start a suspending block. The invoke operators start the block through the
 * builder that matches the constant, with or without a receiver.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine

enum class CoroutineStart {
  DEFAULT,
  LAZY,
  ATOMIC,
  UNDISPATCHED;

  public operator fun <T> invoke(block: suspend () -> T, completion: Continuation<T>): Unit =
    when (this) {
      DEFAULT -> block.startCoroutineCancellable(completion)
      ATOMIC -> block.startCoroutine(completion)
      UNDISPATCHED -> block.startCoroutineUndispatched(completion)
      // LAZY starts nothing here, so the block does not run on this call.
      LAZY -> Unit
    }

  public operator fun <R, T> invoke(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Unit =
    when (this) {
      DEFAULT -> block.startCoroutineCancellable(receiver, completion)
      ATOMIC -> block.startCoroutine(receiver, completion)
      UNDISPATCHED -> block.startCoroutineUndispatched(receiver, completion)
      LAZY -> Unit
    }

  /**
   * True only for LAZY.
   */
  public val isLazy get() = this === LAZY
}
