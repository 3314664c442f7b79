/*
 * Rethrows an abort exception unless the given collector owns it, so only the aborting collector
 * swallows it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

fun checkOwner(exception: AbortFlowException, collector: FlowCollector<*>) {
	if (exception.owner !== collector) {
		throw exception
	}
}
