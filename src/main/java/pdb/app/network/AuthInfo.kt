package pdb.app.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

/**
 * expireAt is a Long, so values beyond the Int range fit.
 */
@Keep
data class AuthInfo(
    @JsonName("accessToken") val accessToken: String,
    @JsonName("expireAt") val expireAt: Long,
    @JsonName("refreshToken") val refreshToken: String,
)
