package unnamed

import pdb.app.network.bean.NoDataResult
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/** The user's app language as the server keeps it (the language of its pushes and wordings). */
interface UserLanguageApi {
    @PUT("/api/v2/users/{userId}/language")
    suspend fun updateLanguage(@Path("userId") userId: String, @Body body: LanguageBody): NoDataResult
}

data class LanguageBody(val language: String)

/** Tells the server the language the user picked; one request per user, a newer pick replaces it. */
data class UpdateLanguageRequest(
    val userId: String,
    val language: String,
    override val id: String = "UpdateLanguage$userId",
    override val retryIfError: Boolean = true,
    override val oneshot: Boolean = false,
) : QueueTask {
    override suspend fun onStart(retry: Boolean) {
        val result = LanguageConstants.retrofit().create(UserLanguageApi::class.java)
            .updateLanguage(userId, LanguageBody(language))
        ErrorHandler.throwError(result.error)
    }

    override fun onError(t: Throwable) {
        if (t !is TaskCancelledException) Logger.e("Language", t)
    }

    override fun onSuccess() {}
}
