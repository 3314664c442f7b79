package unnamed

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A user's background request that deletes files an editor left behind (its temporary images). */
class FileRequest(private val files: List<File>) : QueueTask {
    override val id: String = "file_request_" + randomId()
    override val retryIfError: Boolean = true
    override val oneshot: Boolean = false

    override suspend fun onStart(retry: Boolean) {
        withContext(Dispatchers.IO) {
            files.forEach { it.delete() }
        }
    }

    override fun onError(t: Throwable) {
        Logger.error("FileRequest", t)
    }

    override fun onSuccess() {}
}
