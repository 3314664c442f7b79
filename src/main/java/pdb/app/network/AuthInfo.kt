/*
 * Carries an access token, its expireAt time and a refresh token, parsed by Gson.
 */
package pdb.app.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AuthInfo(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("expireAt") val expireAt: Long,
    @SerializedName("refreshToken") val refreshToken: String,
)
