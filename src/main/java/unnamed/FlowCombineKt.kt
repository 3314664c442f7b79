/*
 * Builds combined flows of two, three or four sources. Each collection packs the sources into an
 * array and passes it to combineInternal, with an adapter that unpacks the latest values into the
 * user transform.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

// Array factory handed to combineInternal; it always yields null.
internal fun <T> nullProvider(): () -> Array<T>? = typedNullProvider()

/**
 * No cast is needed, because a function returning Nothing? fits any nullable return type.
 */
internal fun <T> typedNullProvider(): () -> Array<T>? {
  return NullFunction
}

internal fun <T1, T2, T3, T4, R> combine4(
  flow: Flow<T1>,
  flow2: Flow<T2>,
  flow3: Flow<T3>,
  flow4: Flow<T4>,
  transform: suspend (T1, T2, T3, T4) -> R
): Flow<R> {
  // The array is built once, when combine4 is called, and every collection of the returned flow
  // reuses it.
  val flows = arrayOf<Flow<Any?>>(flow, flow2, flow3, flow4)
  return object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
      // Each collect starts a fresh combine, and the adapter reads the slots in the order the
      // flows were listed.
      combineInternal(collector, flows, nullProvider(), Combine4Transform(transform)::invoke)
    }
  }
}

internal fun <T1, T2, T3, R> combine3(
  flow: Flow<T1>,
  flow2: Flow<T2>,
  flow3: Flow<T3>,
  transform: suspend (T1, T2, T3) -> R
): Flow<R> {
  val flows = arrayOf<Flow<Any?>>(flow, flow2, flow3)
  return object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
      combineInternal(collector, flows, nullProvider(), Combine3Transform(transform)::invoke)
    }
  }
}

internal fun <T1, T2, R> combine2(
  flow: Flow<T1>,
  flow2: Flow<T2>,
  transform: suspend (T1, T2) -> R
): Flow<R> {
  // Delegates to the kotlinx.coroutines combine operator instead of combineInternal.
  return flow.combine(flow2, transform)
}

internal fun <T1, T2, R> combineWithTransform(
  flow1: Flow<T1>,
  flow2: Flow<T2>,
  transform: suspend (T1, T2) -> R
): Flow<R> {
  return object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
      // Unlike combine3 and combine4, the array is built anew on each collect.
      val flows = arrayOf<Flow<Any?>>(flow1, flow2)
      combineInternal(collector, flows, nullProvider(), Combine2Transform(transform)::invoke)
    }
  }
}
