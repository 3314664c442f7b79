/*
 * Retrofit endpoint that fetches one paper plane by id, with the id placed into the path.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import pdb.app.network.Result;
import pdb.app.repo.paperplane.PaperPlaneData;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PaperPlaneApi {
  @GET("/api/v2/paper_planes/{planeId}")
  Object getPaperPlane(@Path("planeId") String id, Continuation<? super Result<PaperPlaneData>> continuation);
}
