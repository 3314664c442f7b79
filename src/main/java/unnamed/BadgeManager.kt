package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pdb.app.network.Result
import pdb.app.repo.inbox.InboxCountSummaryData
import pdb.app.repo.inbox.Summary

class BadgeManager(private val scope: CoroutineScope, private val userId: String) {
	private val api by lazy {
		LanguageConstants.ServerType.PDB.retrofit()
			.create(InboxApi::class.java)
	}
	private val summaryState = MutableStateFlow(Summary())
	private var subscriptionCount: StateFlow<Int>? = null
	private var syncJob: Job? = null

	init {
		// Runs until scope is cancelled, and the first sync starts immediately.
		scope.launch {
			while (isActive) {
				syncInboxCount()
				// sync every ten minutes
				delay(10 * 60 * 1000L)
			}
		}
	}

	fun reset() {
	}

	suspend fun fetchInboxCount() {
		val result = api.getInboxCount(userId)
		// On error the previous summary is kept.
		if (result.error.hasError(showToast = false)) {
			return
		}
		summaryState.value = result.data.summary
	}

	suspend fun observeInbox(fetchFirst: Boolean = true): StateFlow<Summary> {
		if (fetchFirst) {
			// This only launches the fetch, so the returned flow may first show the old summary.
			syncInboxCount()
		}
		// Each call with a count set starts a new combined StateFlow in scope.
		return subscriptionCount?.let { countState ->
			summaryState.combine(countState) { summary, count ->
				summary.copy(subscriptionCount = count)
			}.stateIn(scope)
		} ?: summaryState
	}

	fun updateSummary(action: (Summary) -> Summary) {
		summaryState.value = action(summaryState.value)
	}

	/**
	 * Affects only flows returned by later observeInbox calls.
	 */
	fun setSubscriptionCount(subscriptionCount: StateFlow<Int>?) {
		this.subscriptionCount = subscriptionCount
	}

	/**
	 * If a fetch is still running, no new one is launched.
	 */
	fun syncInboxCount() {
		val job = syncJob
		if (job != null && job.isActive == true) {
			return
		}

		syncJob = scope.launch {
			fetchInboxCount()
		}
	}

	companion object {
	}
}

// Keyed by the context itself: a manager runs in its context's scope, which ends at logout, so the
// same user signing in again gets a new one.
private val badgeManagers = java.util.WeakHashMap<pdb.app.common.UserContext, BadgeManager>()

/** The signed-in user's unread inbox counts, one BadgeManager per user in the user's context. */
val pdb.app.common.UserContext.inboxBadges: BadgeManager
	get() = synchronized(badgeManagers) { badgeManagers.getOrPut(this) { BadgeManager(this, getUserId()) } }
