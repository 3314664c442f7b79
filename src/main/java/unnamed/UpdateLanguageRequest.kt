package unnamed

/** The body that sets a user's language. */
data class LanguageBody(val languageID: String)

/** Sends the user's new app language; one runs at a time, the newest wins. */
data class UpdateLanguageRequest(
    val userId: String,
    val langCode: String,
    override val id: String = "update_language",
    override val retryIfError: Boolean = true,
    override val oneshot: Boolean = false,
) : QueueTask {
    override suspend fun onStart(retry: Boolean) {
        val api = LanguageConstants.retrofit().create(UserAPI::class.java)
        api.updateLanguage(userId, LanguageBody(langCode)).error.throwIfError()
    }

    override fun onError(t: Throwable) {
        if (t !is TaskCancelledException) ErrorHandler.handle(t)
    }

    override fun onSuccess() {}
}
