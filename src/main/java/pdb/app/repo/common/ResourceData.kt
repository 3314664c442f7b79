package pdb.app.repo.common

import androidx.annotation.Keep

import unnamed.ma4

/**
 * result is nullable regardless of found, so callers must handle null.
 */
@Keep
data class ResourceData(
    @ma4("found") val found: Boolean,
    @ma4("result") val result: Result?,
)
