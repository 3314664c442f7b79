/*
 * Declares Retrofit suspend endpoints for boards under /api/v2/boards and for a user's boards. The
 * list calls page with a nextCursor query value and accept null for it; Retrofit leaves a null
 * query parameter out of the URL.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.network.bean.ID
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.board.BasicBoardInfoResult
import pdb.app.repo.board.Board
import pdb.app.repo.board.BoardDetailResult
import pdb.app.repo.board.BoardJoinMessage
import pdb.app.repo.board.BoardSourceReqBody
import pdb.app.repo.board.BoardTypesData
import pdb.app.repo.board.BoardsByTypeData
import pdb.app.repo.board.FollowedBoardData
import pdb.app.repo.board.JoinBoardInfo
import pdb.app.repo.board.JoinBoardResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Boards: creating, finding, joining and leaving them, and their detail pages.
 */
interface BoardApi {
    /**
     * createBoard and createBoardSource take the same body type, and both return an ID.
     */
    @POST("/api/v2/boards")
    suspend fun createBoard(@Body body: BoardSourceReqBody): Result<ID>

    /** Creates (or connects) the board of a profile or list. */
    @POST("/api/v2/boards/source")
    suspend fun createBoardSource(@Body body: BoardSourceReqBody): Result<ID>

    @GET("/api/v2/boards/{boardId}/detail")
    suspend fun getBoardDetail(@Path("boardId") boardId: String): BoardDetailResult

    /**
     * getBasicBoardInfo and getBoardInfo call the same GET path and declare the same return type,
     * so either one gives the same response.
     */
    @GET("/api/v2/boards/{boardId}")
    suspend fun getBasicBoardInfo(@Path("boardId") boardId: String): BasicBoardInfoResult

    @GET("/api/v2/boards/{boardId}")
    suspend fun getBoardInfo(@Path("boardId") boardId: String): BasicBoardInfoResult

    /**
     * The join path serves three verbs. GET reads the join info, POST sends a join message and
     * returns a JoinBoardResult, and DELETE leaves the board and returns no data.
     */
    @GET("/api/v2/boards/{boardId}/join")
    suspend fun getJoinBoardInfo(@Path("boardId") boardId: String): Result<JoinBoardInfo>

    @POST("/api/v2/boards/{boardId}/join")
    suspend fun joinBoard(@Path("boardId") boardId: String, @Body message: BoardJoinMessage): JoinBoardResult

    @DELETE("/api/v2/boards/{boardId}/join")
    suspend fun leaveBoard(@Path("boardId") boardId: String): NoDataResult

    @GET("/api/v2/users/{userId}/boards")
    suspend fun fetchBoards(
        @Path("userId") userId: String,
        @Query("nextCursor") cursor: String?,
    ): ResultCursor<List<Board>>

    /**
     * A null keyword drops the query parameter from the search URL.
     */
    @GET("/api/v2/boards/search")
    suspend fun queryBoards(
        @Query("query") keyword: String?,
        @Query("nextCursor") nextCursor: String?,
    ): ResultCursor<List<Board>>

    /**
     * force defaults to false, so the request sends force=false unless a caller passes true.
     */
    @GET("/api/v2/boards/types")
    suspend fun getBoardTypes(@Query("force") force: Boolean = false): Result<BoardTypesData>

    /**
     * Unlike the user and search lists, this page comes back as a plain Result wrapping
     * BoardsByTypeData rather than as a ResultCursor.
     */
    @GET("/api/v2/boards/types/{typeId}/boards")
    suspend fun getBoardsByType(
        @Path("typeId") typeId: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<BoardsByTypeData>

    /**
     * Followed boards also page by nextCursor but come back as a Result wrapping
     * FollowedBoardData.
     */
    @GET("/api/v2/boards/followed")
    suspend fun getFollowBoards(@Query("nextCursor") nextCursor: String?): Result<FollowedBoardData>
}
