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

    public static final class AiFriendApiDefaults {
        public static /* synthetic */ Object getUserFollowedAIFriends$default(AiFriendApi aiFriendApi, String str, String str2, String str3, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserFollowedAIFriends");
            }
            if ((i & 2) != 0) {
                str2 = null;
            }
            if ((i & 4) != 0) {
                str3 = null;
            }
            return aiFriendApi.getUserFollowedAIFriends(str, str2, str3, continuation);
        }
    }

    @DELETE("/api/v2/community_ai_friends/{id}")
    Object deleteAiFriend(@Path("id") String str, Continuation<? super NoDataResult> continuation);

    @POST("/api/v2/community_ai_friends/{id}/follow")
    Object followAiFriend(@Path("id") String str, Continuation<? super NoDataResult> continuation);

    @GET("/api/v2/community_ai_friends/{id}/replies")
    Object getAiFriendReplies(@Path("id") String str, @Query("nextCursor") String str2, Continuation<? super ResultCursor<List<PostReply>>> continuation);

    @GET("/api/v2/users/{uid}/community_ai_friends/created")
    Object getCreatedAiFriends(@Path("uid") String str, @Query("nextCursor") String str2, Continuation<? super ResultCursor<List<AIFriendBean>>> continuation);

    @GET("/api/v2/users/{uid}/community_ai_friends/following")
    Object getUserFollowedAIFriends(@Path("uid") String str, @Query("query") String str2, @Query("nextCursor") String str3, Continuation<? super ResultCursor<List<AIFriendBean>>> continuation);

    @GET("/api/v2/profiles/{id}/community_ai_friends")
    Object getProfileAiFriends(@Path("id") String str, @Query("nextCursor") String str2, Continuation<? super ResultCursor<List<AIFriendBean>>> continuation);

    @POST("/api/v2/community_ai_friends/{id}/adopt")
    Object adoptAiFriend(@Path("id") String str, Continuation<? super Result<PromptData>> continuation);

    @GET("/api/v2/community_ai_friends/{id}")
    Object getAiFriendDetail(@Path("id") String str, Continuation<? super Result<AIFriendDetailData>> continuation);

    @POST("/api/v2/community_ai_friends")
    Object createAiFriend(@Body CreateAIFriendBody createAIFriendBody, Continuation<? super Result<AIFriendData>> continuation);

    @PUT("/api/v2/community_ai_friends/{id}")
    Object updateAiFriend(@Path("id") String str, @Body CreateAIFriendBody createAIFriendBody, Continuation<? super Result<AIFriendData>> continuation);

    @POST("/api/v2/community_ai_friends/upsert/pre_check")
    Object preCheckAiFriend(@Body PreCheckBody preCheckBody, Continuation<? super pdb.app.network.Result<PreCheckData>> continuation);

    @PUT("/api/v2/users/{uid}/ai_reply")
    Object updateAiReply(@Path("uid") String str, @Body EnabledBody enabledBody, Continuation<? super NoDataResult> continuation);

    @DELETE("/api/v2/community_ai_friends/{id}/follow")
    Object unfollowAiFriend(@Path("id") String str, Continuation<? super NoDataResult> continuation);
}
