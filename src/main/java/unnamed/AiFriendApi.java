/*
 * Declares the Retrofit HTTP endpoints for community AI friends: listing, detail, create, update,
 * delete, follow, adopt, replies and the user's AI reply switch. Each method is a Kotlin suspend
 * function seen from Java, so it takes a trailing Continuation and returns Object, while Retrofit
 * builds the request from the path, query and body annotations. The list endpoints page with a
 * nextCursor query and return a ResultCursor; the others return a Result or a NoDataResult.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import java.util.List;

import pdb.app.network.Result;
import pdb.app.network.ResultCursor;
import pdb.app.network.bean.EnabledBody;
import pdb.app.network.bean.NoDataResult;
import pdb.app.repo.ai.AIFriendBean;
import pdb.app.repo.ai.AIFriendData;
import pdb.app.repo.ai.AIFriendDetailData;
import pdb.app.repo.ai.CreateAIFriendBody;
import pdb.app.repo.ai.PreCheckBody;
import pdb.app.repo.ai.PreCheckData;
import pdb.app.repo.ai.PromptData;
import pdb.app.repo.post.PostReply;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AiFriendApi {

    /**
     * Bridge for calling getUserFollowedAIFriends with default arguments, where the mask marks
     * which arguments the caller left out.
     */
    public static final class AiFriendApiDefaults {
        public static /* synthetic */ Object getUserFollowedAIFriends$default(AiFriendApi aiFriendApi, String uid, String query, String nextCursor, Continuation continuation, int mask, Object handler) {
            // A non-null handler signals a super call, which this bridge refuses.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserFollowedAIFriends");
            }
            // Bit 2 marks an omitted query and bit 4 an omitted cursor, and each omitted one
            // becomes null, which Retrofit leaves off the URL; for example, mask 6 sends only the
            // uid.
            if ((mask & 2) != 0) {
                query = null;
            }
            if ((mask & 4) != 0) {
                nextCursor = null;
            }
            return aiFriendApi.getUserFollowedAIFriends(uid, query, nextCursor, continuation);
        }
    }

    @DELETE("/api/v2/community_ai_friends/{id}")
    Object deleteAiFriend(@Path("id") String id, Continuation<? super NoDataResult> continuation);

    /**
     * Follow and unfollow share one path and differ only by POST versus DELETE.
     */
    @POST("/api/v2/community_ai_friends/{id}/follow")
    Object followAiFriend(@Path("id") String id, Continuation<? super NoDataResult> continuation);

    /**
     * Returns one page of replies, with nextCursor selecting the page.
     */
    @GET("/api/v2/community_ai_friends/{id}/replies")
    Object getAiFriendReplies(@Path("id") String id, @Query("nextCursor") String nextCursor, Continuation<? super ResultCursor<List<PostReply>>> continuation);

    @GET("/api/v2/users/{uid}/community_ai_friends/created")
    Object getCreatedAiFriends(@Path("uid") String uid, @Query("nextCursor") String nextCursor, Continuation<? super ResultCursor<List<AIFriendBean>>> continuation);

    @GET("/api/v2/users/{uid}/community_ai_friends/following")
    Object getUserFollowedAIFriends(@Path("uid") String uid, @Query("query") String query, @Query("nextCursor") String nextCursor, Continuation<? super ResultCursor<List<AIFriendBean>>> continuation);

    @GET("/api/v2/profiles/{id}/community_ai_friends")
    Object getProfileAiFriends(@Path("id") String id, @Query("nextCursor") String nextCursor, Continuation<? super ResultCursor<List<AIFriendBean>>> continuation);

    @POST("/api/v2/community_ai_friends/{id}/adopt")
    Object adoptAiFriend(@Path("id") String id, Continuation<? super Result<PromptData>> continuation);

    @GET("/api/v2/community_ai_friends/{id}")
    Object getAiFriendDetail(@Path("id") String id, Continuation<? super Result<AIFriendDetailData>> continuation);

    /**
     * Create and update send the same CreateAIFriendBody, and update targets an existing id with
     * PUT.
     */
    @POST("/api/v2/community_ai_friends")
    Object createAiFriend(@Body CreateAIFriendBody createAIFriendBody, Continuation<? super Result<AIFriendData>> continuation);

    @PUT("/api/v2/community_ai_friends/{id}")
    Object updateAiFriend(@Path("id") String id, @Body CreateAIFriendBody createAIFriendBody, Continuation<? super Result<AIFriendData>> continuation);

    /**
     * Posts a PreCheckBody to the upsert pre-check path and returns PreCheckData.
     */
    @POST("/api/v2/community_ai_friends/upsert/pre_check")
    Object preCheckAiFriend(@Body PreCheckBody preCheckBody, Continuation<? super pdb.app.network.Result<PreCheckData>> continuation);

    /**
     * Sets AI replies for a user through an EnabledBody, under the users path rather than
     * community_ai_friends.
     */
    @PUT("/api/v2/users/{uid}/ai_reply")
    Object updateAiReply(@Path("uid") String uid, @Body EnabledBody enabledBody, Continuation<? super NoDataResult> continuation);

    @DELETE("/api/v2/community_ai_friends/{id}/follow")
    Object unfollowAiFriend(@Path("id") String id, Continuation<? super NoDataResult> continuation);
}
