// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): the network shapes
// the app maps to models. The in-memory client does not use a network.
package io.getstream.chat.android.client.api2.model.dto

import java.util.Date

data class CommandDto(
    val name: String,
    val description: String,
    val args: String,
    val set: String,
)

data class DownstreamUserDto(
    val id: String,
    val name: String? = null,
    val image: String? = null,
)

data class DownstreamMuteDto(
    val user: DownstreamUserDto,
    val target: DownstreamUserDto,
    val created_at: Date,
    val updated_at: Date,
    val expires: Date?,
)
