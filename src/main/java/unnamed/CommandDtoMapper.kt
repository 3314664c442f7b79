/*
 * Maps a CommandDto to a Command model by copying name, description, args and set across
 * unchanged.
 */
package unnamed

import io.getstream.chat.android.client.api2.model.dto.CommandDto
import io.getstream.chat.android.client.models.Command

internal fun CommandDto.toCommand(): Command {
    return Command(
        name = name,
        description = description,
        args = args,
        set = set,
    )
}
