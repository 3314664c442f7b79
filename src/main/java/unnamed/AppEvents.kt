package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Marker of the events sent over [AppEvents]. */
interface AppEvent

/** Base of the app's bus events; board and post ids where an event carries them. */
abstract class BaseEvent : AppEvent {
    open val boardId: String? get() = null
    open val postId: String? get() = null
}

typealias BusEvent = BaseEvent

/**
 * The app-wide event bus (also named AppEventBus): [post] sends an event to every collector
 * running at that moment; the collecting functions suspend while they pass each event on. A
 * handler typed to one event class receives only events of that class. A collector that falls 64
 * events behind loses its oldest ones rather than stopping the bus for everyone.
 */
object AppEvents {

    @PublishedApi
    internal val events = MutableSharedFlow<Any>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    @JvmStatic
    val instance: AppEvents get() = this

    @JvmStatic
    fun post(event: Any) {
        events.tryEmit(event)
    }

    @JvmStatic
    fun postEvent(event: Any) = post(event)

    @JvmStatic
    fun publish(event: Any) = post(event)

    @JvmStatic
    fun dispatch(event: Any) = post(event)

    @JvmStatic
    fun track(event: Any) = post(event)

    fun events(): SharedFlow<Any> = events

    suspend fun subscribe(handler: (Any) -> Unit) {
        events.collect { handler(it) }
    }

    @JvmName("subscribeTo")
    suspend inline fun <reified T> subscribe(noinline handler: (T) -> Unit) {
        events.collect { if (it is T) handler(it) }
    }

    suspend fun observe(onEvent: (Any) -> Unit) = subscribe(onEvent)

    @JvmName("observeTo")
    suspend inline fun <reified T> observe(noinline onEvent: (T) -> Unit) = subscribe(onEvent)

    suspend fun collect(handler: (Any) -> Unit) = subscribe(handler)

    @JvmName("collectTo")
    suspend inline fun <reified T> collect(noinline handler: (T) -> Unit) = subscribe(handler)

    suspend fun collectEvents(onEvent: (Any) -> Unit) = subscribe(onEvent)

    @JvmName("collectEventsTo")
    suspend inline fun <reified T> collectEvents(noinline onEvent: (T) -> Unit) = subscribe(onEvent)

    suspend fun collectEvent(handler: (Any) -> Unit) = subscribe(handler)

    suspend fun awaitEvent(handler: (Any) -> Unit) = subscribe(handler)
}

typealias AppEventBus = AppEvents

/** The sign-in state is now [isLoggedIn]. */
data class LoginStateEvent(val isLoggedIn: Boolean) : AppEvent

/** A report was sent about the item [sourceId] of kind [source]; ReportResultEvent names it too. */
data class ReportSuccessEvent(val source: String, val sourceId: String) : BaseEvent()

typealias ReportResultEvent = ReportSuccessEvent
