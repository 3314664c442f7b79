// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): receiver of events.
package io.getstream.chat.android.client

import io.getstream.chat.android.client.events.ChatEvent

fun interface ChatEventListener<EventT : ChatEvent> {
    fun onEvent(event: EventT)
}
