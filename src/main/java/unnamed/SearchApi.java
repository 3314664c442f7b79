/*
 * Declares the search HTTP endpoints as Retrofit GET calls written as Kotlin suspend functions.
 * Each trailing Continuation receives the parsed response, and the returned Object is either that
 * response or the coroutine suspension marker. Path annotations fill the {id} segment and Query
 * annotations add query-string parameters. Paged endpoints take a nextCursor and a limit.
 * DefaultImpls supplies Kotlin default arguments for callers that omit them, then forwards to the
 * same interface method.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import java.util.List;

import pdb.app.network.Result;
import pdb.app.network.ResultCursor;
import pdb.app.personality.api.PlanetFiltersResult;
import pdb.app.repo.profile.Profile;
import pdb.app.repo.profile.Subcategory;
import pdb.app.search.bean.HotWord;
import pdb.app.search.bean.HotWordResult;
import pdb.app.search.bean.SearchBoardResult;
import pdb.app.search.bean.SearchSubCatProfileResult;
import pdb.app.search.bean.SearchSubCatResult;
import pdb.app.search.bean.SearchSuggestion;
import pdb.app.search.bean.SearchSuggestionResult;
import pdb.app.search.bean.SearchUserResult;
import pdb.app.search.bean.TopSearchProfileResult;
import pdb.app.search.bean.TopSearchResult;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SearchApi {

    /**
     * Takes no request parameters, so every call sends the same URL.
     */
    @GET("/api/v2/search/hot_queries")
    Object searchHotWords(Continuation<? super HotWordResult> continuation);

    /**
     * Sends query and limit as query-string parameters; when a Kotlin caller omits limit, the
     * bridge below sends 5.
     */
    @GET("/api/v2/search/suggestion")
    Object searchSuggestions(@Query("query") String query, @Query("limit") int limit, Continuation<? super SearchSuggestionResult> continuation);

    /**
     * Sends only the query; this endpoint has no cursor or limit parameters.
     */
    @GET("/api/v2/search/top")
    Object searchTop(@Query("query") String query, Continuation<? super TopSearchResult> continuation);

    /**
     * Sends five query parameters. Retrofit leaves out any Query whose value is null, so a null
     * nextCursor, pid or catID simply drops from the URL; limit is a primitive and is always sent.
     * There is no default bridge for this method.
     */
    @GET("/api/v2/search/profiles")
    Object searchProfiles(@Query("query") String query, @Query("limit") int limit, @Query("nextCursor") String nextCursor, @Query("pid") String pid, @Query("catID") String catId, Continuation<? super TopSearchProfileResult> continuation);

    /**
     * The id becomes the {id} path segment. The result comes in a cursor wrapper for paging, and
     * the bridge defaults limit to 10.
     */
    @GET("/api/v2/search/categories/{id}/subcategories")
    Object searchCategorySubcategories(@Path("id") String id, @Query("query") String query, @Query("nextCursor") String nextCursor, @Query("limit") int limit, Continuation<? super ResultCursor<List<Subcategory>>> continuation);

    /**
     * Same parameter layout and limit default of 10 as the subcategory listing, but the response
     * is a cursor-wrapped list of profiles.
     */
    @GET("/api/v2/search/categories/{id}/profiles")
    Object searchCategoryProfiles(@Path("id") String id, @Query("query") String query, @Query("nextCursor") String nextCursor, @Query("limit") int limit, Continuation<? super ResultCursor<List<Profile>>> continuation);

    /**
     * Suggestions scoped to one category id; the limit defaults to 5, the same as the global
     * suggestions call.
     */
    @GET("/api/v2/search/categories/{id}/suggestion")
    Object searchCategorySuggestions(@Path("id") String id, @Query("query") String query, @Query("limit") int limit, Continuation<? super Result<List<SearchSuggestion>>> continuation);

    /**
     * Same as the category version, but the id fills a subcategories path; the limit also defaults
     * to 5.
     */
    @GET("/api/v2/search/subcategories/{id}/suggestion")
    Object searchSubcategorySuggestions(@Path("id") String id, @Query("query") String query, @Query("limit") int limit, Continuation<? super Result<List<SearchSuggestion>>> continuation);

    /**
     * The response here is a generic list of hot words, while the subcategory version below
     * returns HotWordResult.
     */
    @GET("/api/v2/search/categories/{id}/hot_queries")
    Object searchCategoryHotWords(@Path("id") String id, Continuation<? super Result<List<HotWord>>> continuation);

    @GET("/api/v2/search/subcategories/{id}/hot_queries")
    Object searchSubCategoryHotWords(@Path("id") String id, Continuation<? super HotWordResult> continuation);

    /**
     * Paged profile search inside one subcategory; it is the only method whose cursor has a
     * default, "0".
     */
    @GET("/api/v2/search/subcategories/{id}/profiles")
    Object searchProfileOnSubCat(@Path("id") String id, @Query("query") String query, @Query("nextCursor") String nextCursor, @Query("limit") int limit, Continuation<? super SearchSubCatProfileResult> continuation);

    /**
     * The bridge below defaults limit to 10; nextCursor is passed through exactly as given.
     */
    @GET("/api/v2/search/users")
    Object searchUser(@Query("query") String query, @Query("nextCursor") String nextCursor, @Query("limit") int limit, Continuation<? super SearchUserResult> continuation);

    @GET("/api/v2/search/boards")
    Object searchBoard(@Query("query") String query, @Query("nextCursor") String nextCursor, @Query("limit") int limit, Continuation<? super SearchBoardResult> continuation);

    /**
     * Takes no parameters and returns the response wrapped in Result.
     */
    @GET("/api/v2/search/filters")
    Object searchFilters(Continuation<? super Result<PlanetFiltersResult>> continuation);

    /**
     * The bridge defaults limit to 10, the same as users and boards.
     */
    @GET("/api/v2/search/subcategories")
    Object searchSubCat(@Query("query") String query, @Query("nextCursor") String nextCursor, @Query("limit") int limit, Continuation<? super SearchSubCatResult> continuation);

    // Default argument bridges: each set bit in mask selects the parameter's default value.
    final class DefaultImpls {
        /**
         * Mask bits count parameter positions after the receiver, from bit 0. Here limit is
         * position 2, so it maps to bit 4. For example, searchBoard$default(api, "x", null, 0, c,
         * 4, null) sends limit 10 instead of 0.
         */
        public static Object searchBoard$default(SearchApi api, String query, String nextCursor, int limit, Continuation continuation, int mask, Object handler) {
            // A non-null handler marks a super call that uses defaults, and every bridge here
            // refuses it by throwing.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchBoard");
            }
            // Bits other than 4 change nothing, because query and nextCursor have no defaults and
            // are always forwarded as given.
            return api.searchBoard(query, nextCursor, (mask & 4) != 0 ? 10 : limit, continuation);
        }

        public static Object searchCategoryProfiles$default(SearchApi api, String id, String query, String nextCursor, int limit, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchCategoryProfiles");
            }
            // Limit is position 3, after id, query and nextCursor, so bit 8 selects 10.
            return api.searchCategoryProfiles(id, query, nextCursor, (mask & 8) != 0 ? 10 : limit, continuation);
        }

        public static Object searchCategorySubcategories$default(SearchApi api, String id, String query, String nextCursor, int limit, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchCategorySubcategories");
            }
            // Same layout as the profiles bridge, so bit 8 again selects a limit of 10.
            return api.searchCategorySubcategories(id, query, nextCursor, (mask & 8) != 0 ? 10 : limit, continuation);
        }

        public static Object searchCategorySuggestions$default(SearchApi api, String id, String query, int limit, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchCategorySuggestions");
            }
            // Limit is position 2, after id and query, so bit 4 selects the default of 5.
            return api.searchCategorySuggestions(id, query, (mask & 4) != 0 ? 5 : limit, continuation);
        }

        public static Object searchProfileOnSubCat$default(SearchApi api, String id, String query, String nextCursor, int limit, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchProfileOnSubCat");
            }
            // Two defaults can combine. Mask 12 sets both bits and sends nextCursor "0" with limit
            // 10, while mask 4 replaces only the cursor and keeps the caller's limit.
            return api.searchProfileOnSubCat(id, query, (mask & 4) != 0 ? "0" : nextCursor, (mask & 8) != 0 ? 10 : limit, continuation);
        }

        public static Object searchSubCat$default(SearchApi api, String query, String nextCursor, int limit, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchSubCat");
            }
            // Bit 4 is limit at position 2, and the cursor is forwarded as given.
            return api.searchSubCat(query, nextCursor, (mask & 4) != 0 ? 10 : limit, continuation);
        }

        public static Object searchSubcategorySuggestions$default(SearchApi api, String id, String query, int limit, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchSubcategorySuggestions");
            }
            // Mirrors the category suggestions bridge: bit 4 selects limit 5.
            return api.searchSubcategorySuggestions(id, query, (mask & 4) != 0 ? 5 : limit, continuation);
        }

        public static Object searchSuggestions$default(SearchApi api, String query, int limit, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchSuggestions");
            }
            // Limit is position 1, after query, so bit 2 selects 5; mask 0 forwards every argument
            // unchanged.
            return api.searchSuggestions(query, (mask & 2) != 0 ? 5 : limit, continuation);
        }

        public static Object searchUser$default(SearchApi api, String query, String nextCursor, int limit, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchUser");
            }
            // Same layout as searchBoard, so bit 4 selects a limit of 10.
            return api.searchUser(query, nextCursor, (mask & 4) != 0 ? 10 : limit, continuation);
        }
    }

}
