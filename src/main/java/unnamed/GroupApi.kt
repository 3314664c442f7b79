package unnamed

import pdb.app.im.api.CreateGroupBody
import pdb.app.im.api.JoinGroupBody
import pdb.app.im.api.models.GroupInfo
import pdb.app.im.api.models.GroupInviteLink
import pdb.app.network.Result
import pdb.app.network.bean.NoDataResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Group chats: creating, reading, updating, joining, leaving and disbanding a group, and its
 * invite link.
 */
interface GroupApi {
    /** With a group id the group is created from (related to) that id's source. */
    @POST("/api/v2/groups")
    suspend fun createGroup(@Query("id") id: String? = null, @Body body: CreateGroupBody): Result<GroupInfo>

    @GET("/api/v2/groups/{groupId}")
    suspend fun getGroupInfo(@Path("groupId") groupId: String): Result<GroupInfo>

    @GET("/api/v2/groups/{groupCid}")
    suspend fun getGroup(@Path("groupCid") groupCid: String): Result<GroupInfo>

    @PUT("/api/v2/groups/{groupId}")
    suspend fun updateGroup(@Path("groupId") groupId: String, @Body body: CreateGroupBody): Result<GroupInfo>

    @DELETE("/api/v2/groups/{groupCid}")
    suspend fun disbandGroup(@Path("groupCid") groupCid: String): NoDataResult

    @POST("/api/v2/groups/{groupId}/join")
    suspend fun joinGroup(@Path("groupId") groupId: String, @Body body: JoinGroupBody): NoDataResult

    @DELETE("/api/v2/groups/{groupCid}/members/me")
    suspend fun leaveGroup(@Path("groupCid") groupCid: String, @Query("byReport") byReport: Boolean): NoDataResult

    @GET("/api/v2/groups/{groupId}/invite_link")
    suspend fun getGroupInviteLink(@Path("groupId") groupId: String): Result<GroupInviteLink>

    @GET("/api/v2/groups/{groupId}/invite_link")
    suspend fun getShareLink(@Path("groupId") groupId: String): Result<GroupInviteLink>
}

/** The chat screen joins groups through this name. */
typealias GroupAPI = GroupApi

/**
 * The group settings screen's repository: the group service itself.
 */
class ManageGroupInfoViewModelApi : GroupApi by LanguageConstants.retrofit().create(GroupApi::class.java)
