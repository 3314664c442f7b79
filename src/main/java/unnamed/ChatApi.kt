package unnamed

import pdb.app.im.api.CurrentInstantChatsData
import pdb.app.im.api.StartInstantChatData
import pdb.app.network.Result
import pdb.app.network.bean.NoDataResult
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Instant (random) chats: the current one, starting, cancelling, exiting.
 */
interface ChatApi {
    @GET("/api/v2/instant_chats/current")
    suspend fun getInstantChatInfo(): Result<CurrentInstantChatsData>

    @POST("/api/v2/instant_chats")
    suspend fun startInstantChat(): Result<StartInstantChatData>

    @DELETE("/api/v2/instant_chats/{id}")
    suspend fun cancelInstantChat(@Path("id") id: String): NoDataResult

    @POST("/api/v2/instant_chats/{id}/exit")
    suspend fun exit(@Path("id") id: String): NoDataResult

    @POST("/api/v2/instant_chats/{id}/force_exit")
    suspend fun forceExit(@Path("id") id: String): NoDataResult
}

/** The same instant chat service under the other names screens create it by. */
typealias InstantChatAPI = ChatApi
typealias InstantChatService = ChatApi
