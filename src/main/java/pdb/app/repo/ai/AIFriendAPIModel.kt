/*
 * Wraps the AI friend API for the UI and runs each request in a coroutine started by launch. The
 * Retrofit service is created on first use through the lazy initializer and reused after that.
 * Toggling AI replies reports the outcome through callbacks. Following posts a FollowEvent before
 * the request and posts the opposite event if the request fails.
 */
package pdb.app.repo.ai

import androidx.lifecycle.launch
import pdb.app.base.ui.BaseViewModel
import pdb.app.network.bean.EnabledBody
import unnamed.AiFriendListApi as AiFriendApi
import unnamed.ApiClient
import unnamed.AppEvents
import unnamed.ErrorHandler
import unnamed.FollowEvent

class AIFriendAPIModel : BaseViewModel() {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first accesses still create the
     * service only once.
     */
    private val apiServiceLazy: Lazy<AiFriendApi> = lazy(ApiServiceInitializer())

    private class ApiServiceInitializer : Function0<AiFriendApi> {
        override fun invoke(): AiFriendApi {
            return ApiClient.retrofit().create(AiFriendApi::class.java)
        }
    }

    private val apiService: AiFriendApi
        get() {
            return apiServiceLazy.value
        }


    /**
     * On success, persistent receives the requested value. Any failure, including an error raised
     * by checkError, gives fallback the opposite value so the caller can restore its toggle; for
     * example, a failed enable=true call yields fallback(false).
     */
    fun enableAIReplies(uid: String, enable: Boolean,persistent:(Boolean) -> Unit  , fallback: ((Boolean) -> Unit)? = null) {
        launch {
            try {
                val aiRepliesResult = apiService.updateAiReply(uid, EnabledBody(enable))
                ErrorHandler.checkError(aiRepliesResult.error)
                persistent.invoke(enable)
            } catch (e: Throwable) {
                fallback?.invoke(!enable)
            }
        }
    }

    fun followOP(id: String, isFollow: Boolean) {
        launch {
            // Posts the new state before the network call so observers update at once.
            AppEvents.post(FollowEvent(id, if (isFollow) "following" else "none"))
            try {
                val result = if (isFollow)
                    apiService.followAiFriend(id)
                else
                    apiService.unfollowAiFriend(id)
                ErrorHandler.checkError(result.error)
            } catch (t: Throwable) {
                // Revert the optimistic follow state on failure
                AppEvents.post(FollowEvent(id, if (!isFollow) "following" else "none"))
            }
        }
    }


}
