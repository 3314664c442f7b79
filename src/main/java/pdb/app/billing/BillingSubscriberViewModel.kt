/*
 * Loads billing products for the default plan ids and publishes their progress as a ResultState on
 * a read-only StateFlow. A caller passes a Billing source to observeBilling, which sets loading
 * and then follows each emitted product list.
 */
package pdb.app.billing

import androidx.lifecycle.launch
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.common.UserViewModel
import unnamed.ApiClient
import unnamed.Billing
import unnamed.BillingApi
import unnamed.ResultState
import unnamed.Subscription
import unnamed.defaultPlanIds
import unnamed.setEmpty
import unnamed.setError
import unnamed.setLoading
import unnamed.setSuccess

class BillingSubscriberViewModel : UserViewModel() {
    private val billingApi by lazy {
        ApiClient.retrofit().create(BillingApi::class.java)
    }

    /**
     * Starts from a default ResultState, and only this class writes it; callers read it through
     * state.
     */
    private val mutableState = MutableStateFlow<ResultState<List<Subscription>>>(ResultState())

    val state: StateFlow<ResultState<List<Subscription>>> = mutableState

    fun observeBilling(
        billing: Billing,
    ) {
        launch {
            mutableState.setLoading()
            // catch only covers failures in the products flow upstream; it marks an error and lets
            // the flow finish.
            billing.getProducts(productIds = defaultPlanIds()).catch {
                mutableState.setError()
            }.onEach {
                // Each emission replaces the state: an empty list gives setEmpty, and two
                // subscriptions give setSuccess with both.
                if (it.isEmpty()) {
                    mutableState.setEmpty()
                } else {
                    mutableState.setSuccess(data = it)
                }
            }.collect()
        }.invokeOnCompletion {
            // A cancelled job is not reported as an error
            if (it != null && it !is CancellationException) {
                // Other failures, except cancellation, also end in the error state.
                mutableState.setError()
                it.printStackTrace()
            }
        }
    }
}
