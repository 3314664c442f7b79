/*
 * Keeps a paged, mute-annotated channel list in sync for a lifecycle owner. The constructor builds
 * a query-channels state flow, and start takes its first non-null state. startImpl then launches
 * three collectors: one merges channel mutes, channels and user info into a filtered list for
 * onChanged, one stores each next-page request and may load at once, and one tracks loading to
 * fire loadedCallback. queryChannels reads the shared query, loading and pendingRefresh fields, so
 * a call made before the first page request is deferred rather than lost.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.FilterObject
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.querysort.QuerySortByField
import io.getstream.chat.android.client.api.models.querysort.QuerySorter
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.utils.Result
import io.getstream.chat.android.offline.extensions.globalState
import io.getstream.chat.android.offline.extensions.queryChannelsAsState
import io.getstream.chat.android.offline.plugin.state.querychannels.QueryChannelsState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import pdb.app.common.UserContext
import java.util.LinkedHashMap

class ChannelsLoader(
    private val chatClient: ChatClient,
    filter: FilterObject,
    private val userContext: UserContext,
    private val channelsFilter: (Channel) -> Boolean,
    private val onChanged: (List<Channel>) -> Unit
) {
    /**
     * Next-page request taken from the state; it is null until the first one arrives, and
     * queryChannels only sends a request once it is set.
     */
    private var query: QueryChannelsRequest? = null
    private var queryState: QueryChannelsState? = null
    var loadedCallback: (() -> Unit)? = null
    var reconnectCallback: (() -> Unit)? = null

    /**
     * Mirrors the state's loading flow, and queryChannels returns at once while it is true.
     */
    var loading = false
        private set
    private val pageSize = 20
    private val pageMultiplier = 2
    /**
     * The first page holds 20 channels sorted by last_updated descending, with one message each.
     */
    private val queryStateFlow = chatClient.queryChannelsAsState(
        QueryChannelsRequest(
            filter = filter,
            limit = pageSize,
            querySort = LAST_UPDATED_SORT,
            messageLimit = 1,
            memberLimit = pageMultiplier
        )
    )

    /**
     * Set when queryChannels runs before any query exists, so that the next page request performs
     * the load.
     */
    private var pendingRefresh = false

    /**
     * Only a successful result calls reconnectCallback; failures are ignored.
     */
    private fun onConnectionChanged(result: Result<List<Channel>>) {
        if (result.isSuccess) {
            reconnectCallback?.invoke()
        }
    }

    fun queryChannels() {
        if (loading) return
        query?.let {
            chatClient.queryChannels(it).enqueue {
                onConnectionChanged(it)
            }
        } ?: run {
            pendingRefresh = true
        }
    }

    fun start(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            // take(1) keeps only the first non-null state, so later emissions never start the
            // collectors again.
            queryStateFlow.filterNotNull()
                .take(1)
                .onEach {
                    queryState = it
                }
                .collectLatest {
                    startImpl(it, lifecycleOwner)
                }
        }
    }

    private fun startImpl(
        queryChannelsState: QueryChannelsState,
        lifecycleOwner: LifecycleOwner
    ) {

        // launchWhenResumed pauses this collection while the owner is below the resumed state.
        lifecycleOwner.lifecycleScope.launchWhenResumed {

            combine(
                chatClient.globalState.channelMutes,
                queryChannelsState.channels,
                userContext.userInfoFlow()
            ) { mutes, channels, _ ->
                channels.takeIf { channels != null }?.let {
                    // A channel's "mutedChannel" extra is true only if its cid is in this set.
                    val mutedChannels = mutes.map { it.channel.cid }.toSet()
                    it.map { channel ->
                        channel.copy(
                            extraData = channel.extraData.putExtra(
                                "mutedChannel",
                                mutedChannels.contains(channel.cid)
                            )
                        )
                    }
                }
            }.collect { channel ->
                channel?.let {
                    onChanged(it.filter(channelsFilter))
                }
            }
        }

        lifecycleOwner.lifecycleScope.launchWhenResumed {
            queryChannelsState.nextPageRequest.collectLatest {
                query = it
                // Load more right away if a load was requested earlier or the list is still short.
                if (!pendingRefresh) {
                    // For example, with 25 channels loaded, 25 < 2 * 20 = 40, so the next page is
                    // requested; at 40 or more it waits for an explicit queryChannels call.
                    if ((queryChannelsState.channels.value?.size ?: 0) < pageMultiplier * pageSize) {
                        pendingRefresh = false
                        queryChannels()
                    }
                } else {
                    pendingRefresh = false
                    queryChannels()
                }
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            queryChannelsState.loading.collectLatest { isLoading ->
                val wasLoading = loading
                loading = isLoading
                // Fires each time a load finishes.
                if (wasLoading && !isLoading) {
                    loadedCallback?.invoke()
                }
            }
        }
        // Clearing the callbacks on destroy keeps later loads from invoking them.
        lifecycleOwner.lifecycle.doOnDestroy {
            reconnectCallback = null
            loadedCallback = null
        }
    }

    /**
     * Returns a new LinkedHashMap with the receiver's entries in order plus the given key,
     * replacing any existing value for it; the receiver is left unchanged.
     */
    private fun <K, V> Map<K, V>.putExtra(key: K, value: V): Map<K, V> {
        return LinkedHashMap<K, V>().apply {
            putAll(this@putExtra)
            put(key, value)

        }
    }

    companion object {
        private val LAST_UPDATED_SORT: QuerySorter<Channel> = QuerySortByField.descByName("last_updated")
    }
}
