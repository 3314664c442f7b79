/*
 * Declares Retrofit suspend calls that all live under one user's pdb_page path. The page's status
 * is read with GET, replaced with PUT by sending a whole PDBPageStatus, and created with POST.
 * Votes and saves are read one cursor page at a time, and DELETE on the votes path clears every
 * vote.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.pdbpage.PDBPageStatus
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A user's PDB page: its status switches, creating it, its votes and saves, clearing its votes.
 */
interface PDBPageService {
    @GET("/api/v2/users/{userId}/pdb_page")
    suspend fun getStatus(@Path("userId") userId: String): Result<PDBPageStatus>

    /**
     * Same GET endpoint as getStatus, so both names return the same answer.
     */
    @GET("/api/v2/users/{userId}/pdb_page")
    suspend fun pageStatus(@Path("userId") userId: String): Result<PDBPageStatus>

    @PUT("/api/v2/users/{userId}/pdb_page")
    suspend fun updateStatus(@Path("userId") userId: String, @Body status: PDBPageStatus): NoDataResult

    @POST("/api/v2/users/{userId}/pdb_page")
    suspend fun createPage(@Path("userId") userId: String): Result<PDBPageStatus>

    @DELETE("/api/v2/users/{userId}/pdb_page/votes")
    suspend fun clearAllVote(@Path("userId") userId: String): NoDataResult

    /**
     * Retrofit leaves out a null query value, so a null cursor sends no nextCursor. The same holds
     * for fetchSaves.
     */
    @GET("/api/v2/users/{userId}/pdb_page/votes")
    suspend fun fetchVotes(@Path("userId") userId: String, @Query("nextCursor") cursor: String?): ResultCursor<List<VoteItem>>

    @GET("/api/v2/users/{userId}/pdb_page/saves")
    suspend fun fetchSaves(@Path("userId") userId: String, @Query("nextCursor") cursor: String?): ResultCursor<List<SaveItem>>
}

/** The same PDB page service under the other names screens create it by. */
typealias PDBPageAPI = PDBPageService
typealias PdpPageApi = PDBPageService
