/*
 * Saves or unsaves one source item for a user as a sync task. `onStart` chooses the endpoint. An
 * empty or missing collection id, or one equal to a saved-source type text, uses the per-user
 * saved-profile or saved-subcategory calls. Any other id uses the collection add or remove calls.
 * A successful call's collected flags are kept, and `onSuccess` posts them in a status event
 * together with a toast naming the collection.
 */
package unnamed

import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.repo.collections.CollectionItemBody
import pdb.app.repo.collections.ProfileID
import pdb.app.repo.collections.SubCatID
import pdb.app.wording.R

/**
 * By default the id is built from user, source and source id; for "u1", "s", "42" it is "u1-s-42".
 * A save and an unsave of the same source therefore share an id unless one is passed in.
 */
class CollectionSaveTask(
    val userId: String,
    val source: String,
    val sourceID: String,
    val collectionId: String?,
    val itemId: String?,
    val collectionName: String,
    val isSaved: Boolean,
    private val id: String = "$userId-$source-$sourceID",
    val retryIfError: Boolean = false,
    val oneshot: Boolean = true,
) : SyncTask {
    override fun getId() = id
    override fun isRetryIfError() = retryIfError
    override fun isOneshot() = oneshot

    /**
     * Both flags stay false until `onStart` finishes without an error, and `onSuccess` reads them.
     */
    var collectedByDefault = false
    var collectedByCreated = false

    override suspend fun onStart(forceRetry: Boolean) {
        val service = LanguageConstants.retrofit().create(CollectionService::class.java)
        val result =
            if (isSaved) {
                // The collection id decides the endpoint; the source then picks profile or
                // subcategory. Any other source throws before a request is made.
                if (collectionId.isNullOrEmpty() ||
                    collectionId == SavedSourceType.PROFILE.text ||
                    collectionId == SavedSourceType.SUBCATEGORY.text
                ) {
                    when (source) {
                        SavedSourceType.PROFILE.text -> {
                            service.saveProfile(userId, ProfileID(sourceID))
                        }

                        SavedSourceType.SUBCATEGORY.text -> {
                            service.saveSubcategory(userId, SubCatID(sourceID))
                        }

                        else -> {
                            throw RuntimeException("unsupported Saved source $source[$sourceID]")
                        }
                    }
                } else {
                    // Adding to a named collection sends the source id and source type as the
                    // body.
                    service.addToCollection(collectionId, CollectionItemBody(sourceID, source))
                }
            } else {
                if (collectionId.isNullOrEmpty() ||
                    collectionId == SavedSourceType.PROFILE.text ||
                    collectionId == SavedSourceType.SUBCATEGORY.text
                ) {
                    when (source) {
                        SavedSourceType.PROFILE.text -> {
                            service.unsaveProfile(userId, sourceID)
                        }

                        SavedSourceType.SUBCATEGORY.text -> {
                            service.unsaveSubcategory(userId, sourceID)
                        }

                        else -> {
                            throw RuntimeException("unsupported unSaved source $source[$sourceID]")
                        }
                    }
                } else {
                    // Removing from a named collection needs the item id; a null `itemId` throws
                    // `IllegalArgumentException` before the request.
                    service.removeFromCollection(
                        collectionId,
                        requireNotNull(itemId)
                    )
                }
            }
        // An error in the response is thrown here, so the collected flags keep their old values.
        if (ErrorHandler.hasError(result.error)) {
            ErrorHandler.throwError(result.error)
        }
        collectedByCreated = result.data.collectedStatus.collectedByCreated
        collectedByDefault = result.data.collectedStatus.collectedByDefault
    }

    override fun onError(t: Throwable) {
        ErrorHandler.report(t)
    }

    override fun onSuccess() {
        // The event carries the collection id as given, which may be null or a source-type text.
        AppEvents.post(
            CollectionStatusEvent(
                source,
                sourceID,
                collectionId,
                isSaved,
                collectedByDefault,
                collectedByCreated
            )
        )
        // The toast text depends only on `isSaved`, and `collectionName` fills the placeholder.
        if (isSaved) {
            AppToast.showSuccessTextToast(
                appContext.getString(R.string.saved_to_x, collectionName)
            )
        } else {
            AppToast.showSuccessTextToast(
                appContext.getString(R.string.removed_from_x, collectionName)
            )
        }
    }

    /**
     * Two tasks are equal when all constructor values match, the id included. The mutable
     * collected flags are left out, so equality does not change after a run.
     */
    override fun equals(other: Any?) =
        when {
            this === other -> true
            other !is CollectionSaveTask -> false
            userId != other.userId -> false
            source != other.source -> false
            sourceID != other.sourceID -> false
            collectionId != other.collectionId -> false
            itemId != other.itemId -> false
            collectionName != other.collectionName -> false
            isSaved != other.isSaved -> false
            getId() != other.getId() -> false
            isRetryIfError() != other.isRetryIfError() -> false
            isOneshot() != other.isOneshot() -> false
            else -> true
        }

    /**
     * Uses the same fields as `equals` with the usual 31 multiplier. Null ids count as 0 and
     * booleans as 1 or 0, so equal tasks hash alike.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = result * 31 + source.hashCode()
        result = result * 31 + sourceID.hashCode()
        result = result * 31 + (collectionId?.hashCode() ?: 0)
        result = result * 31 + (itemId?.hashCode() ?: 0)
        result = result * 31 + collectionName.hashCode()
        result = result * 31 + (if (isSaved) 1 else 0)
        result = result * 31 + getId().hashCode()
        result = result * 31 + (if (isRetryIfError()) 1 else 0)
        result = result * 31 + (if (isOneshot()) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CollectionSaveTask(userId=$userId, source=$source, sourceID=$sourceID, collectionId=$collectionId" +
            ", itemId=$itemId, collectionName=$collectionName, isSaved=$isSaved, id=${getId()}, retryIfError=" +
            "${isRetryIfError()}, oneshot=${isOneshot()})"
    }

}
