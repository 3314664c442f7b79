/*
 * IOException that carries the reset stream's ErrorCode and puts it in its message.
 */
package unnamed

import java.io.IOException

class StreamResetException(
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
