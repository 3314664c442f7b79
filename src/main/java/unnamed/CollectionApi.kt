/*
 * Declares the Retrofit endpoints for collections. Each suspend call returns the server's
 * envelope: Result for one object, ResultCursor for paged lists, or NoDataResult when only success
 * matters. Paged calls take nextCursor, and a null value leaves it out of the URL because Retrofit
 * drops null query values. Routes under /collections/{collectionId} act on one collection and its
 * items, while routes under /users/{userId} read or change one user's created, liked and default
 * collections. The typealiases at the end add no type; the four names all mean this one interface.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.collections.AllUserDefaultCollectionData
import pdb.app.repo.collections.CollectedStatusData
import pdb.app.repo.collections.Collection
import pdb.app.repo.collections.CollectionData
import pdb.app.repo.collections.CollectionItem
import pdb.app.repo.collections.CollectionItemBody
import pdb.app.repo.collections.CreateCollectionBody
import pdb.app.repo.collections.DefaultCollectionData
import pdb.app.repo.collections.DefaultCollections
import pdb.app.repo.collections.ItemCollectionStatusData
import pdb.app.repo.collections.ProfileID
import pdb.app.repo.collections.SubCatID
import pdb.app.repo.profile.Profile
import pdb.app.repo.profile.Subcategory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Collections (folders of saved profiles, lists and posts): the user's created, liked and default
 * collections, their items, and saving into them.
 */
interface CollectionApi {
    @POST("/api/v2/collections")
    suspend fun createCollection(@Body body: CreateCollectionBody): Result<CollectionData>

    /**
     * Sends the same body type as createCollection; the target collection comes from the path
     * instead of a new id.
     */
    @PUT("/api/v2/collections/{collectionId}")
    suspend fun updateCollection(
        @Path("collectionId") collectionId: String,
        @Body body: CreateCollectionBody,
    ): Result<CollectionData>

    @GET("/api/v2/collections/{collectionId}")
    suspend fun getCollectionMeta(@Path("collectionId") collectionId: String): Result<CollectionData>

    @DELETE("/api/v2/collections/{collectionId}")
    suspend fun deleteCollection(@Path("collectionId") collectionId: String): NoDataResult

    /**
     * Like and unlike share one path and differ only by method: POST adds the like and DELETE
     * removes it.
     */
    @POST("/api/v2/collections/{collectionId}/like")
    suspend fun likeCollection(@Path("collectionId") collectionId: String): NoDataResult

    @DELETE("/api/v2/collections/{collectionId}/like")
    suspend fun unlikeCollection(@Path("collectionId") collectionId: String): NoDataResult

    @GET("/api/v2/collections/{collectionId}/items")
    suspend fun getCollectionItems(
        @Path("collectionId") collectionId: String,
        @Query("nextCursor") nextCursor: String?,
    ): ResultCursor<List<CollectionItem>>

    /**
     * The reply carries the item's collected status after the add. Callers that apply a
     * CollectionStatusEvent can read its flags from this reply.
     */
    @POST("/api/v2/collections/{collectionId}/items")
    suspend fun addToCollection(
        @Path("collectionId") collectionId: String,
        @Body body: CollectionItemBody,
    ): Result<CollectedStatusData>

    /**
     * Same DELETE route as removeFromCollection below. This form reads the reply as NoDataResult,
     * so use it when only success matters.
     */
    @DELETE("/api/v2/collections/{collectionId}/items/{itemId}")
    suspend fun removeCollectionItem(
        @Path("collectionId") collectionId: String,
        @Path("itemId") itemId: String,
    ): NoDataResult

    /**
     * Same route as removeCollectionItem. This form parses the item's remaining collected status
     * out of the reply.
     */
    @DELETE("/api/v2/collections/{collectionId}/items/{itemId}")
    suspend fun removeFromCollection(
        @Path("collectionId") collectionId: String,
        @Path("itemId") itemId: String,
    ): Result<CollectedStatusData>

    @GET("/api/v2/users/{userId}/collections/created")
    suspend fun createdCollections(
        @Path("userId") userId: String,
        @Query("nextCursor") nextCursor: String?,
    ): ResultCursor<List<Collection>>

    @GET("/api/v2/users/{userId}/collections/liked")
    suspend fun likedCollections(
        @Path("userId") userId: String,
        @Query("nextCursor") nextCursor: String?,
    ): ResultCursor<List<Collection>>

    /**
     * Same GET route as getUserDefaultCollections. Here the reply is parsed as DefaultCollections;
     * the next call parses it as AllUserDefaultCollectionData.
     */
    @GET("/api/v2/users/{userId}/collections/default")
    suspend fun defaultCollections(@Path("userId") userId: String): Result<DefaultCollections>

    @GET("/api/v2/users/{userId}/collections/default")
    suspend fun getUserDefaultCollections(@Path("userId") userId: String): Result<AllUserDefaultCollectionData>

    /**
     * The type path segment picks one of the default folders, and the reply holds only that
     * folder.
     */
    @GET("/api/v2/users/{userId}/collections/default/{type}")
    suspend fun getDefaultCollection(
        @Path("userId") userId: String,
        @Path("type") type: String,
    ): Result<DefaultCollectionData>

    /**
     * sort takes one of the strings that sortStringOf returns, such as "most_saved" for filter
     * 236. A null sort is left out of the request.
     */
    @GET("/api/v2/users/{userId}/collections/default/profile/items")
    suspend fun getCollectionProfiles(
        @Path("userId") userId: String,
        @Query("sort") sort: String?,
        @Query("nextCursor") nextCursor: String?,
    ): ResultCursor<List<Profile>>

    /**
     * Unlike itemType in getItemCollections, this type query is an Int.
     */
    @GET("/api/v2/users/{userId}/collections/default/subcategory/items")
    suspend fun getCollectionProfileLists(
        @Path("userId") userId: String,
        @Query("type") type: Int,
        @Query("nextCursor") nextCursor: String?,
    ): ResultCursor<List<Subcategory>>

    /**
     * The query key is itemID, while the Kotlin parameter is itemId. This call takes a cursor but
     * returns a plain Result, not a ResultCursor.
     */
    @GET("/api/v2/users/{userId}/collections/status")
    suspend fun getItemCollections(
        @Path("userId") userId: String,
        @Query("itemType") itemType: String,
        @Query("itemID") itemId: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<ItemCollectionStatusData>

    /**
     * Same POST route as saveProfileToCollection. This form parses the new collected status, and
     * the other discards the reply.
     */
    @POST("/api/v2/users/{userId}/collections/default/profile/items")
    suspend fun saveProfile(@Path("userId") userId: String, @Body body: ProfileID): Result<CollectedStatusData>

    @DELETE("/api/v2/users/{userId}/collections/default/profile/items/{profileId}")
    suspend fun unsaveProfile(@Path("userId") userId: String, @Path("profileId") profileId: String): Result<CollectedStatusData>

    /**
     * Both forms send a ProfileID body, so the request is the same as saveProfile; only the reply
     * handling differs.
     */
    @POST("/api/v2/users/{userId}/collections/default/profile/items")
    suspend fun saveProfileToCollection(@Path("userId") userId: String, @Body profileId: ProfileID): NoDataResult

    /**
     * Subcategory saves mirror the profile ones: POST with the id in the body, DELETE with the id
     * in the path.
     */
    @POST("/api/v2/users/{userId}/collections/default/subcategory/items")
    suspend fun saveSubcategory(@Path("userId") userId: String, @Body body: SubCatID): Result<CollectedStatusData>

    @DELETE("/api/v2/users/{userId}/collections/default/subcategory/items/{subcategoryId}")
    suspend fun unsaveSubcategory(
        @Path("userId") userId: String,
        @Path("subcategoryId") subcategoryId: String,
    ): Result<CollectedStatusData>
}

/** The same collection service under the other names screens create it by. */
typealias CollectionAPI = CollectionApi
/**
 * These are plain aliases, so code written against any of the names compiles against CollectionApi
 * itself.
 */
typealias CollectionClient = CollectionApi
typealias CollectionService = CollectionApi
