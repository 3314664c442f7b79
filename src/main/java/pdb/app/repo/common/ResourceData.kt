package pdb.app.repo.common

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as ma4

/**
 * result is nullable regardless of found, so callers must handle null.
 */
@Keep
data class ResourceData(
    @ma4("found") val found: Boolean,
    @ma4("result") val result: Result?,
)
