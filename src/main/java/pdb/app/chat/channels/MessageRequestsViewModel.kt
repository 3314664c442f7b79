package pdb.app.chat.channels

import androidx.lifecycle.LifecycleOwner
import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.take
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.empty
import pdb.app.base.ui.loading
import pdb.app.base.ui.none
import pdb.app.base.ui.noMore
import pdb.app.common.UserContext
import pdb.app.im.api.IMAPI
import pdb.app.im.api.IMConnectData
import pdb.app.im.api.connectInfo
import unnamed.ChannelsLoader
import unnamed.ChatManager
import unnamed.LanguageConstants
import unnamed.DataState
import unnamed.setSuccess
import unnamed.buildRequestsFilter
import unnamed.isRequestChannel
import unnamed.setSuccess

class MessageRequestsViewModel : BaseChannelViewModel() {
    /**
     * Cached after the first successful connectInfo response, so later loads reuse it instead of
     * calling the API again.
     */
    private var connectData: IMConnectData? = null

    private val _requests = MutableStateFlow(DataState<List<ChatListItem>>())
    val requests: StateFlow<DataState<List<ChatListItem>>> = _requests

    /**
     * Created on first use by createChannelList and then reused; loadRequest checks its loading
     * flag to avoid starting an overlapping query.
     */
    private var channelList: ChannelsLoader? = null
    private val imApi by lazy {
        LanguageConstants.instance.retrofit().create(IMAPI::class.java)
    }

    /**
     * Decides whether the chat client may connect: while ChatManager is busy it emits a new
     * IMConnectData stamped with the current time and the flag true; otherwise it emits the cached
     * data or fetches it once from the API.
     */
    private fun imConnectCondition(): Flow<IMConnectData> = when {
        ChatManager.instance.isBusy() -> flow {
            emit(IMConnectData(System.currentTimeMillis(), true))
        }

        else -> {
            val data = connectData
            if (data != null) {
                flow { emit(data) }
            } else {
                // Retry with a delay growing by one second per attempt, up to 10 attempts
                imApi.connectInfo().retryWhen { _, attempt ->
                    delay(1000 * attempt)
                    attempt < 10
                }.take(1).onEach { connectData = it }
            }
        }
    }

    /**
     * Emits only status values: empty when connecting is not enabled, noMore with the current list
     * while a query is running, otherwise loading followed by none once queryChannels returns. The
     * channel items themselves are published through requests by the loader callback.
     */
    fun loadRequest(lifecycleOwner: LifecycleOwner): Flow<PagedResult<ChatListItem>> =
        imConnectCondition().flatMapMerge { connectData ->
            when {
                // Each value from requireClientFlow becomes true and runs the second stage again.
                connectData.enableConnect() -> ChatManager.instance.requireClientFlow()
                    .map { true }

                else -> flow { emit(false) }
            }
        }.flatMapMerge { assignClient ->
            flow {
                when {
                    !assignClient -> emit(PagedResult.empty())
                    channelList?.loading == true -> emit(
                        PagedResult.noMore(
                            requests.value.data
                        )
                    )

                    else -> {
                        emit(PagedResult.loading())
                        createChannelList(lifecycleOwner).queryChannels()
                        emit(PagedResult.none())
                    }
                }
            }
        }


    /**
     * Returns the stored loader if one exists. Otherwise it builds one whose filter keeps only
     * request channels whose creator is not marked blocked in extraData.
     */
    private fun createChannelList(owner: LifecycleOwner): ChannelsLoader {
        if (channelList != null) {
            return channelList!!
        }
        val loader = ChannelsLoader(
            ChatClient.instance(),
            buildRequestsFilter(userContext.getUserId()),
            userContext,
            {
                it.isRequestChannel() && it.createdBy.extraData["blocked"] != true
            },
            {
                // The last fromChannel argument is true only for users who are neither pro users
                // nor moderators.
                _requests.setSuccess(it.map { channel ->
                    ChatListItem.fromChannel(
                        channel,
                        false,
                        false,
                        !userContext.isProUser && !userContext.isModerator
                    )
                })
                // Each delivered batch immediately starts another query on the stored loader.
                channelList?.queryChannels()
            }
        )
        // The loader is started with the owner before it is stored, so later calls return this
        // same instance.
        loader.start(owner)
        channelList = loader
        return channelList!!
    }

}
