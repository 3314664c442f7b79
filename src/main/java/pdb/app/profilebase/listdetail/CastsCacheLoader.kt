/*
 * Loads cached casts data by reading raw text through the LRU cache or, when withLRU is false,
 * straight from a file in the cache directory, then parsing it as JSON into ProfileCastsData. Read
 * and parse failures are each logged and yield null, as does absent content. A successful parse
 * logs a debug message with the elapsed time.
 */
package pdb.app.profilebase.listdetail

import android.os.SystemClock
import java.io.File
import pdb.app.base.common.Cache
import pdb.app.repo.profile.ProfileCastsData
import unnamed.JsonParser
import unnamed.LogTag
import unnamed.readFully

internal class CastsCacheLoader(
    private val withLRU: Boolean,
    private val type: Cache.Type,
    private val filename: String
) {
    suspend operator fun invoke(): ProfileCastsData? {
        // Set inside the read step, so the logged cost covers both reading and parsing.
        var startTime = 0L
        val content = runCatching {
            startTime = SystemClock.uptimeMillis()
            if (withLRU) Cache.getCache(type).read(filename)
            else {
                val file = File(Cache.getCacheDirectory(type), filename)
                // A missing file gives null content, which ends the load quietly in the parse
                // step.
                if (file.exists()) file.inputStream().use { inputStream ->
                    return@use String(
                        inputStream.readFully(),
                        Charsets.UTF_8
                    )
                }
                else null
            }
        }.onFailure {
            LogTag.logger.error(
                "Cache",
                it
            )
        }.getOrElse { return null }

        // Malformed JSON or any other parse error is logged and becomes null through getOrNull.
        return runCatching {
            val converter = JsonParser.converter()
            // Nothing cached: give up without logging
            if (content == null) return null
            converter.fromJson<ProfileCastsData>(
                content,
                CastsTypeToken().getType()
            ).also { result ->
                LogTag.logger.debug(
                    "Cache",
                    CastsCacheLogMessage(type, filename, startTime, result)
                )
            }
        }.onFailure {
            LogTag.logger.error(
                "Cache",
                it
            )
        }.getOrNull()
    }
}
