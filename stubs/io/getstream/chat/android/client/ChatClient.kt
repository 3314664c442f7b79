// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central). It is not Stream's
// code: written from the app's callers, it keeps users, channels, members, messages, reactions,
// reads, typing and mutes in one process-wide in-memory store (ChatStore) instead of talking to
// Stream's servers. Every ChatClient of the process shares that store, so a test can connect a
// second client as another user and send into the app's channels through this same API.
// Tokens are accepted as given (no signature check); uploads are copied to app storage and sent as
// file URIs.
package io.getstream.chat.android.client

import android.content.Context
import android.net.Uri
import io.getstream.chat.android.client.api.models.FilterObject
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.querysort.QuerySorter
import io.getstream.chat.android.client.api.models.querysort.comparator
import io.getstream.chat.android.client.call.Call
import io.getstream.chat.android.client.channel.ChannelClient
import io.getstream.chat.android.client.errors.ChatError
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.CidEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.models.Attachment
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.ConnectionData
import io.getstream.chat.android.client.models.ConnectionState
import io.getstream.chat.android.client.models.InitializationState
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.MessageSyncDescription
import io.getstream.chat.android.client.models.SearchMessagesResult
import io.getstream.chat.android.client.models.UploadedFile
import io.getstream.chat.android.client.models.UploadedImage
import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.client.setup.state.ClientState
import io.getstream.chat.android.client.uploader.FileUploader
import io.getstream.chat.android.client.utils.Result
import io.getstream.chat.android.client.utils.SyncStatus
import io.getstream.chat.android.client.utils.observable.Disposable
import io.getstream.chat.android.offline.plugin.state.channel.ChannelData
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import io.getstream.chat.android.offline.plugin.state.global.GlobalState
import io.getstream.chat.android.offline.plugin.state.querychannels.QueryChannelsState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File
import java.util.concurrent.FutureTask
import java.io.IOException
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class ChatClient internal constructor(private val apiKey: String, private val appContext: Context) {

    internal var fileUploader: FileUploader? = null

    @Volatile
    internal var userId: String? = null

    private val userFlow = MutableStateFlow<User?>(null)
    private val initializationFlow = MutableStateFlow(InitializationState.NOT_INITIALIZED)
    private val connectionFlow = MutableStateFlow(ConnectionState.OFFLINE)

    val clientState: ClientState = object : ClientState {
        override val user: StateFlow<User?> = userFlow
        override val initializationState: StateFlow<InitializationState> = initializationFlow
        override val connectionState: StateFlow<ConnectionState> = connectionFlow
    }

    internal val globalStateInternal = GlobalState()

    // The states below are read and written under the ChatStore lock.
    private val queryStates = LinkedHashMap<Pair<FilterObject, QuerySorter<Channel>>, QueryChannelsState>()
    private val channelStates = HashMap<String, ChannelState>()

    /** Own messages that could not be sent, by cid; they stay in the channel state until resent. */
    private val failedMessages = HashMap<String, LinkedHashMap<String, Message>>()

    private val subscriptions = CopyOnWriteArrayList<Subscription>()

    fun getCurrentUser(): User? = userFlow.value

    /** Connects as [user]; the user's name, image, role and extra data are saved to the store. */
    fun connectUser(user: User, token: String): Call<ConnectionData> = StoreCall {
        val current = userId
        when {
            apiKey.isBlank() -> Result.error("No API key")
            token.isBlank() -> Result.error("No token for ${user.id}")
            user.id.isBlank() -> Result.error("The user has no id")
            current != null && current != user.id -> Result.error("Connected as $current; disconnect first")
            else -> {
                initializationFlow.value = InitializationState.INITIALIZING
                connectionFlow.value = ConnectionState.CONNECTING
                ChatStore.write<Unit> {
                    val now = Date()
                    val saved = ChatStore.users[user.id] ?: User(id = user.id, createdAt = now)
                    if (user.name.isNotEmpty()) saved.name = user.name
                    if (user.image.isNotEmpty()) saved.image = user.image
                    if (user.role.isNotEmpty()) saved.role = user.role
                    saved.extraData.putAll(user.extraData)
                    saved.lastActive = now
                    saved.updatedAt = now
                    ChatStore.users[user.id] = saved
                    userId = user.id
                    ChatStore.clients.addIfAbsent(this)
                    Result.success(Unit)
                }
                initializationFlow.value = InitializationState.COMPLETE
                connectionFlow.value = ConnectionState.CONNECTED
                Result.success(ConnectionData(userFlow.value ?: ChatStore.userOf(user.id), UUID.randomUUID().toString()))
            }
        }
    }

    /**
     * flushPersistence is ignored here and none of the user's data is cleared, unlike Stream's
     * client, where true also clears the user's locally persisted data.
     */
    fun disconnect(flushPersistence: Boolean): Call<Unit> = StoreCall {
        synchronized(ChatStore) {
            ChatStore.clients.remove(this)
            userId = null
            failedMessages.clear()
            refresh()
        }
        connectionFlow.value = ConnectionState.OFFLINE
        initializationFlow.value = InitializationState.NOT_INITIALIZED
        Result.success(Unit)
    }

    /** [cid] is "type:id". */
    fun channel(cid: String): ChannelClient {
        val (type, id) = splitCid(cid)
        return channel(type, id)
    }

    fun channel(channelType: String, channelId: String): ChannelClient = ChannelClient(channelType, channelId, this)

    /** Creates the channel with the current user as creator, or returns it when it exists. */
    fun createChannel(channelType: String, channelId: String, memberIds: List<String>, extraData: Map<String, Any>): Call<Channel> =
        StoreCall {
            val me = userId ?: return@StoreCall notConnected()
            ChatStore.write { events ->
                val id = channelId.ifEmpty { UUID.randomUUID().toString() }
                // An empty channelId gets a random UUID here, so two calls with the same members
                // make two channels, unlike Stream's servers, which make one distinct channel
                // whose id comes from the member list.
                val existing = ChatStore.channels["$channelType:$id"]
                val rec = existing ?: ChannelRecord(channelType, id, me, Date()).also { rec ->
                    rec.extraData.putAll(extraData)
                    memberIds.distinct().forEach { rec.members[it] = MemberRecord(it, rec.createdAt) }
                    ChatStore.channels[rec.cid] = rec
                    memberIds.distinct().forEach { added -> events += memberAdded(rec, me, added) }
                }
                Result.success(ChatStore.channelFor(rec, me, Int.MAX_VALUE, Int.MAX_VALUE))
            }
        }

    /** One page of channels matching the request; the channel states of the same query grow with it. */
    fun queryChannels(request: QueryChannelsRequest): Call<List<Channel>> = StoreCall {
        val me = userId ?: return@StoreCall notConnected()
        synchronized(ChatStore) {
            // A query whose state already shows every channel from this offset on is refused, as
            // the client refuses loading past the end; its state keeps following changes anyway.
            queryStates[request.filter to request.querySort]?.takeIf { it.requested > 0 && it.endFlow.value }?.let { state ->
                if (request.offset >= (state.channelsFlow.value?.size ?: 0)) {
                    return@StoreCall Result.error(ChatError("The end of the channels was reached"))
                }
            }
            val page = ChatStore.queryChannels(me, request.filter, request.querySort)
                .drop(request.offset).take(request.limit)
                .map { ChatStore.channelFor(it, me, request.messageLimit, request.memberLimit) }
            queryStates[request.filter to request.querySort]?.let { state ->
                state.loadingFlow.value = true
                state.requested = maxOf(state.requested, request.offset + request.limit)
                refreshQuery(state, me)
                state.loadingFlow.value = false
            }
            Result.success(page)
        }
    }

    /** Messages matching [messageFilter] in the channels matching [channelFilter]; newest first unless sorted. */
    fun searchMessages(
        channelFilter: FilterObject,
        messageFilter: FilterObject,
        offset: Int? = null,
        limit: Int? = null,
        sort: QuerySorter<Message>? = null,
    ): Call<SearchMessagesResult> = StoreCall {
        val me = userId ?: return@StoreCall notConnected()
        ChatStore.read {
            val messages = ChatStore.queryChannels(me, channelFilter, null).flatMap { rec ->
                ChatStore.visibleMessages(rec, me)
                    .filter { it.deletedAt == null && messageFilter.matches { name -> ChatStore.messageField(it, name) } }
                    .map { ChatStore.messageFor(rec, it, me) }
            }.sortedWith(sort.comparator<Message>(listOf("created_at" to false)) { m, name -> ChatStore.messageField(m, name) })
            Result.success(SearchMessagesResult(messages.drop(offset ?: 0).take(limit ?: Int.MAX_VALUE)))
        }
    }

    /** Hides the channel for the current user until a new message arrives; clearHistory also drops the messages so far. */
    fun hideChannel(channelType: String, channelId: String, clearHistory: Boolean = false): Call<Unit> = StoreCall {
        channelWrite("$channelType:$channelId") { rec, me, _ ->
            val now = Date()
            rec.hiddenFor += me
            if (clearHistory) {
                rec.clearedBefore[me] = now
                rec.reads[me] = ReadRecord(now, 0)
            }
            Result.success(Unit)
        }
    }

    /** [expiration] in milliseconds; null mutes until unmuted. */
    fun muteChannel(channelType: String, channelId: String, expiration: Int? = null): Call<Unit> = StoreCall {
        channelWrite("$channelType:$channelId") { rec, me, _ ->
            val now = Date()
            ChatStore.channelMutes.getOrPut(me) { LinkedHashMap() }[rec.cid] =
                ChannelMuteRecord(now, expiration?.let { Date(now.time + it) })
            Result.success(Unit)
        }
    }

    fun unmuteChannel(channelType: String, channelId: String): Call<Unit> = StoreCall {
        channelWrite("$channelType:$channelId") { rec, me, _ ->
            ChatStore.channelMutes[me]?.remove(rec.cid)
            Result.success(Unit)
        }
    }

    /** Keeps a copy of the file in app storage; the result holds its file URI. */
    fun sendFile(channelType: String, channelId: String, file: File): Call<UploadedFile> = StoreCall {
        // channelType and channelId are ignored here, unlike Stream's client, which uploads the
        // file for that channel and answers with a hosted URL.
        keepFile(file).let { if (it.isSuccess) Result.success(UploadedFile(it.data())) else Result.error(it.error()) }
    }

    /** Like sendFile; the thumbnail is the image itself. */
    fun sendImage(channelType: String, channelId: String, file: File): Call<UploadedImage> = StoreCall {
        keepFile(file).let { if (it.isSuccess) Result.success(UploadedImage(it.data(), it.data())) else Result.error(it.error()) }
    }

    /** Events of the current user's channels, on the main thread. */
    fun subscribe(listener: ChatEventListener<ChatEvent>): Disposable = subscribe(emptyList(), null, listener)

    internal fun subscribe(types: List<Class<out ChatEvent>>, cid: String?, listener: ChatEventListener<ChatEvent>): Disposable =
        Subscription(types, cid, listener).also { subscriptions += it }

    internal fun deliver(event: ChatEvent) {
        subscriptions.filter { it.accepts(event) }.forEach { sub ->
            ChatStore.onMain { if (!sub.isDisposed) sub.listener.onEvent(event) }
        }
    }

    private inner class Subscription(
        val types: List<Class<out ChatEvent>>,
        val cid: String?,
        val listener: ChatEventListener<ChatEvent>,
    ) : Disposable {
        @Volatile
        override var isDisposed = false

        fun accepts(event: ChatEvent): Boolean =
            (types.isEmpty() || types.any { it.isInstance(event) }) && (cid == null || (event as? CidEvent)?.cid == cid)

        override fun dispose() {
            isDisposed = true
            subscriptions.remove(this)
        }
    }

    // Channel operations, used by ChannelClient.

    internal fun sendMessage(channelType: String, channelId: String, message: Message): Call<Message> = StoreCall {
        val cid = "$channelType:$channelId"
        val outgoing = message.copy(id = message.id.ifEmpty { UUID.randomUUID().toString() }, cid = cid)
        val uploaded = if (userId == null) notConnected() else uploadAttachments(outgoing)
        val result = if (uploaded.isError) Result.error(uploaded.error()) else channelWrite(cid) { rec, me, events ->
            val sent = rec.messages.find { it.id == outgoing.id }
            when {
                sent != null -> Result.success(ChatStore.messageFor(rec, sent, me))
                rec.frozen -> Result.error("Channel $cid is frozen")
                rec.type != "livestream" && me !in rec.members -> Result.error("$me is not a member of $cid")
                rec.members[me]?.banned == true -> Result.error("$me is banned in $cid")
                else -> {
                    val now = Date()
                    val stored = uploaded.data().copy(
                        user = User(id = me),
                        type = outgoing.type.ifEmpty { "regular" },
                        syncStatus = SyncStatus.COMPLETED,
                        syncDescription = null,
                        createdAt = now,
                        updatedAt = now,
                        createdLocallyAt = outgoing.createdLocallyAt ?: now,
                        replyTo = null,
                        ownReactions = mutableListOf(),
                        latestReactions = mutableListOf(),
                        reactionCounts = mutableMapOf(),
                    )
                    rec.messages += stored
                    rec.lastMessageAt = now
                    rec.updatedAt = now
                    rec.hiddenFor.clear()
                    rec.typing -= me
                    rec.members.keys.forEach { member ->
                        if (member == me) {
                            rec.reads[member] = ReadRecord(now, 0)
                        } else {
                            rec.reads.getOrPut(member) { ReadRecord(null, 0) }.unread++
                        }
                    }
                    failedMessages[cid]?.remove(stored.id)
                    events += PendingEvent(rec.members.keys.toSet()) { viewer ->
                        NewMessageEvent("message.new", now, ChatStore.userOf(me), cid, rec.type, rec.id, ChatStore.messageFor(rec, stored, viewer))
                    }
                    Result.success(ChatStore.messageFor(rec, stored, me))
                }
            }
        }
        if (result.isError) {
            synchronized(ChatStore) {
                failedMessages.getOrPut(cid) { LinkedHashMap() }[outgoing.id] = outgoing.copy(
                    user = userId?.let { ChatStore.userOf(it) } ?: outgoing.user,
                    syncStatus = SyncStatus.FAILED_PERMANENTLY,
                    syncDescription = MessageSyncDescription(result.error().message.orEmpty()),
                    createdLocallyAt = outgoing.createdLocallyAt ?: Date(),
                )
                refresh()
            }
        }
        result
    }

    /** Marks every channel of the current user read. */
    fun markAllRead(): Call<Unit> = StoreCall {
        val me = userId ?: return@StoreCall notConnected()
        ChatStore.write { events ->
            val now = Date()
            ChatStore.channels.values.filter { me in it.members }.forEach { rec ->
                rec.reads[me] = ReadRecord(now, 0)
                events += PendingEvent(rec.members.keys.toSet()) {
                    io.getstream.chat.android.client.events.MessageReadEvent(
                        "message.read", now, ChatStore.userOf(me), rec.cid, rec.type, rec.id,
                    )
                }
            }
            Result.success(Unit)
        }
    }

    internal fun <T : Any> channelWrite(
        cid: String,
        action: (rec: ChannelRecord, me: String, events: MutableList<PendingEvent>) -> Result<T>,
    ): Result<T> {
        val me = userId ?: return notConnected()
        return ChatStore.write { events ->
            val rec = ChatStore.channels[cid]
            if (rec == null) Result.error("Channel $cid does not exist") else action(rec, me, events)
        }
    }

    internal fun memberAdded(rec: ChannelRecord, actor: String, added: String): PendingEvent {
        val now = Date()
        return PendingEvent(rec.members.keys.toSet()) {
            io.getstream.chat.android.client.events.MemberAddedEvent(
                "member.added", now, ChatStore.userOf(added), rec.cid, rec.type, rec.id,
                ChatStore.membersOf(rec).first { it.userId == added },
            )
        }
    }

    private fun uploadAttachments(message: Message): Result<Message> {
        val attachments = message.attachments.map { attachment ->
            val file = attachment.upload ?: return@map attachment
            val image = attachment.type == "image" || attachment.mimeType?.startsWith("image") == true
            val kept = fileUploader?.let { uploadThrough(it, message.cid, file, image) } ?: keepFile(file)
            if (kept.isError) return Result.error(kept.error())
            val uri = kept.data()
            attachment.copy(
                upload = null,
                assetUrl = if (image) attachment.assetUrl else uri,
                imageUrl = if (image) uri else attachment.imageUrl,
                thumbUrl = if (image) attachment.thumbUrl ?: uri else attachment.thumbUrl,
                fileSize = if (attachment.fileSize == 0) file.length().toInt() else attachment.fileSize,
                name = attachment.name ?: file.name,
            )
        }
        return Result.success(message.copy(attachments = attachments.toMutableList()))
    }

    /** The URL [uploader] answers for [file], sent off the calling thread (the uploader blocks on the network). */
    private fun uploadThrough(uploader: FileUploader, cid: String, file: File, image: Boolean): Result<String> {
        val me = userId ?: return notConnected()
        val (type, id) = splitCid(cid)
        val task = FutureTask {
            if (image) uploader.uploadImage(type, id, me, file).let { if (it.isSuccess) Result.success(it.data().file) else Result.error(it.error()) }
            else uploader.uploadFile(type, id, me, file).let { if (it.isSuccess) Result.success(it.data().file) else Result.error(it.error()) }
        }
        Thread(task, "chat-upload").start()
        return task.get()
    }

    private fun keepFile(file: File): Result<String> {
        if (userId == null) return notConnected()
        return try {
            val dir = File(appContext.filesDir, "stream-chat-uploads").apply { mkdirs() }
            val copy = file.copyTo(File(dir, "${UUID.randomUUID()}-${file.name}"))
            Result.success(Uri.fromFile(copy).toString())
        } catch (e: IOException) {
            Result.error(ChatError("Upload of ${file.name} failed", e))
        }
    }

    // States, used by the offline extensions.

    internal fun queryStateOf(request: QueryChannelsRequest): StateFlow<QueryChannelsState?> = synchronized(ChatStore) {
        val state = queryStates.getOrPut(request.filter to request.querySort) { QueryChannelsState(request.copy(offset = 0)) }
        userId?.let { refreshQuery(state, it) }
        MutableStateFlow(state)
    }

    internal fun channelStateOf(cid: String, messageLimit: Int): StateFlow<ChannelState> = synchronized(ChatStore) {
        val (type, id) = splitCid(cid)
        val state = channelStates.getOrPut(cid) { ChannelState(type, id) }
        state.window = maxOf(state.window, messageLimit)
        userId?.let { refreshChannel(state, it) }
        MutableStateFlow(state)
    }

    internal fun loadOlder(cid: String, messageLimit: Int): Call<Channel> = StoreCall {
        val me = userId ?: return@StoreCall notConnected()
        synchronized(ChatStore) {
            val (type, id) = splitCid(cid)
            val state = channelStates.getOrPut(cid) { ChannelState(type, id) }
            state.loadingOlderFlow.value = true
            state.window += messageLimit
            refreshChannel(state, me)
            state.loadingOlderFlow.value = false
            Result.success(state.toChannel())
        }
    }

    /** Brings the user, counts and every state of this client up to date with the store. */
    internal fun refresh() {
        val me = userId
        if (me == null) {
            userFlow.value = null
            globalStateInternal.totalUnread.value = 0
            globalStateInternal.unreadChannels.value = 0
            globalStateInternal.mutes.value = emptyList()
            queryStates.values.forEach {
                it.requested = 0
                it.channelsFlow.value = null
                it.nextPageFlow.value = null
                it.endFlow.value = false
            }
            channelStates.values.forEach { it.messagesFlow.value = emptyList() }
            return
        }
        val mutes = ChatStore.mutesOf(me)
        userFlow.value = ChatStore.userOf(me).copy(channelMutes = mutes)
        // A channel's own unread count is up to date before the total that counts it is published.
        channelStates.values.forEach { refreshChannel(it, me) }
        val counted = ChatStore.channels.values.filter { me in it.members && !ChatStore.isMuted(me, it.cid) }
        globalStateInternal.totalUnread.value = counted.sumOf { it.reads[me]?.unread ?: 0 }
        globalStateInternal.unreadChannels.value = counted.count { (it.reads[me]?.unread ?: 0) > 0 }
        globalStateInternal.mutes.value = mutes
        queryStates.values.forEach { refreshQuery(it, me) }
    }

    private fun refreshQuery(state: QueryChannelsState, me: String) {
        if (state.requested == 0) state.requested = state.firstPage.limit
        val matching = ChatStore.queryChannels(me, state.filter, state.sort)
        val shown = matching.take(state.requested)
            .map { ChatStore.channelFor(it, me, state.firstPage.messageLimit, state.firstPage.memberLimit) }
        state.channelsFlow.value = shown
        state.endFlow.value = matching.size <= state.requested
        state.nextPageFlow.value = state.firstPage.copy(offset = shown.size)
    }

    private fun refreshChannel(state: ChannelState, me: String) {
        val failed = failedMessages[state.cid]?.values.orEmpty()
        val rec = ChatStore.channels[state.cid]
        if (rec == null) {
            state.messagesFlow.value = failed.toList()
            state.endOfOlderFlow.value = true
            return
        }
        val visible = ChatStore.visibleMessages(rec, me)
        state.messagesFlow.value = (visible.takeLast(state.window).map { ChatStore.messageFor(rec, it, me) } + failed)
            .sortedBy { (it.createdAt ?: it.createdLocallyAt)?.time ?: Long.MAX_VALUE }
        state.endOfOlderFlow.value = state.window >= visible.size
        state.readsFlow.value = ChatStore.readsOf(rec)
        state.typingFlow.value = io.getstream.chat.android.client.models.TypingEvent(
            rec.id, rec.typing.filter { it != me }.map { ChatStore.userOf(it) },
        )
        state.membersFlow.value = ChatStore.membersOf(rec)
        state.channelDataFlow.value = ChannelData(
            type = rec.type,
            channelId = rec.id,
            name = rec.extraData["name"] as? String ?: "",
            image = rec.extraData["image"] as? String ?: "",
            createdBy = ChatStore.userOf(rec.createdById),
            frozen = rec.frozen,
            createdAt = rec.createdAt,
            memberCount = rec.members.size,
            extraData = LinkedHashMap(rec.extraData),
        )
        state.mutedFlow.value = ChatStore.isMuted(me, rec.cid)
        state.hiddenFlow.value = me in rec.hiddenFor
        state.unreadFlow.value = rec.reads[me]?.unread ?: 0
        state.channel = ChatStore.channelFor(rec, me, state.window, Int.MAX_VALUE)
    }

    class Builder(private val apiKey: String, private val appContext: Context) {
        private var fileUploader: FileUploader? = null

        /** Attachments of sent messages go through [uploader]; without one they are kept in app storage. */
        fun fileUploader(uploader: FileUploader): Builder = apply { fileUploader = uploader }

        /**
         * The first client built becomes instance(); a later one replaces it only while the
         * current instance has no connected user, so a test's second client leaves the app's alone.
         */
        fun build(): ChatClient = ChatClient(apiKey, appContext.applicationContext ?: appContext).also { client ->
            client.fileUploader = fileUploader
            synchronized(ChatClient) {
                val current = instance
                if (current == null || current.userId == null) instance = client
            }
        }
    }

    companion object {
        @Volatile
        private var instance: ChatClient? = null

        @JvmStatic
        fun instance(): ChatClient =
            instance ?: throw IllegalStateException("ChatClient.Builder.build() must be called before ChatClient.instance()")
    }
}

internal fun <T : Any> notConnected(): Result<T> = Result.error("The client is not connected to a user")

internal fun splitCid(cid: String): Pair<String, String> {
    val colon = cid.indexOf(':')
    require(colon > 0 && colon < cid.length - 1) { "cid must be \"type:id\": $cid" }
    return cid.substring(0, colon) to cid.substring(colon + 1)
}
