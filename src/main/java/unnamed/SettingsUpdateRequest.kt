package unnamed

import pdb.app.network.bean.NoDataResult
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/** Changes some of the user's push notification switches (setting key to on/off). */
interface UserSettingUpdateApi {
    @PUT("/api/v2/users/{userId}/settings")
    suspend fun updateSettings(@Path("userId") userId: String, @Body modify: Map<String, Boolean>): NoDataResult
}

/** Sends the switches changed since the last save; a newer change replaces a running save. */
data class SettingsUpdateRequest(
    val userId: String,
    val modify: Map<String, Boolean>,
    override val id: String = "SettingsUpdate$userId",
    override val retryIfError: Boolean = true,
    override val oneshot: Boolean = false,
) : QueueTask {
    override suspend fun onStart(retry: Boolean) {
        val result = LanguageConstants.retrofit().create(UserSettingUpdateApi::class.java).updateSettings(userId, modify)
        ErrorHandler.throwError(result.error)
    }

    override fun onError(t: Throwable) {
        if (t !is TaskCancelledException) Logger.e("Setting", t)
    }

    override fun onSuccess() {}
}
