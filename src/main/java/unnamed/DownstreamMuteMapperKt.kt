/*
 * Builds a Mute from the DTO, mapping user and target and copying the three dates.
 */
package unnamed

import io.getstream.chat.android.client.api2.model.dto.DownstreamMuteDto
import io.getstream.chat.android.client.models.Mute

internal fun DownstreamMuteDto.toMute(): Mute {
    return Mute(
        user.map(),
        target.map(),
        created_at,
        updated_at,
        expires,
    )
}
