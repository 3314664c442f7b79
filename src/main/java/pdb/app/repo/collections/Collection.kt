/*
 * Gson-deserialized collection record that serves both CollectionInfo and CollectionModel. Server
 * fields stay immutable, and edits made in memory go into private local fields: name/description
 * overrides, a like flag, a like-count delta and an item-count delta. Each getter merges the two
 * layers, using the local value when present and otherwise falling back to the server value, or
 * adding the delta to the server count. Both localIsLike and the like getters and setters read and
 * write the same field. The handwritten equals and hashCode cover the same set of properties.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import pdb.app.repo.analysis.Author
import unnamed.CollectionEntry as CollectionModel
import com.google.gson.annotations.SerializedName

@Keep
data class Collection(
    @field:SerializedName("author")
    val author: Author?,
    @field:SerializedName("createTimestamp")
    val createTimestamp: Long,
    @field:SerializedName("description")
    val description: String,
    @field:SerializedName("id")
    override val id: String,
    @field:SerializedName("isPrivate")
    val isPrivate: Boolean,
    @field:SerializedName("beenLikedByMe")
    val beenLikedByMe: Boolean,
    @field:SerializedName("itemCount")
    private val itemCount: Int,
    @field:SerializedName("likedCount")
    val likedCount: Int,
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("updateTimestamp")
    val updateTimestamp: Long,
    @field:SerializedName("collectedItem")
    val collectedItem: String? = null,
    @field:SerializedName("collectedItemID")
    val collectedItemID: String? = null,
    var localIsLike: Boolean? = null,
    private var localName: String? = null,
    private var localDesc: String? = null,
    private var localIncreaseItemCount: Int = 0,
    private var localLikedCount: Int = 0,
) : CollectionInfo, CollectionModel {

    override val name: String
        get() = name()

    override fun name(): String {
        // Only null falls back to title, so a rename to an empty string still wins.
        return localName ?: title
    }

    override fun updateNameDesc(name: String, description: String) {
        // The server title and description are kept, so equals still tells an edited copy from an
        // unedited one.
        localName = name
        localDesc = description
    }

    override fun updateTimeMillis(): Long {
        // Always the server timestamp; local edits do not move it.
        return updateTimestamp
    }

    override fun likedCount(): Int {
        // setIsLke adds -1, 0 or 1 relative to beenLikedByMe, so unliking a server-liked one drops it.
        return likedCount + localLikedCount
    }

    override fun authorName(): String? {
        return author?.name()
    }

    override fun authorCover(): String? {
        return author?.coverUrl()
    }

    override fun authorID(): String? {
        return author?.id
    }

    override fun increaseItemCount(count: Int) {
        // Deltas accumulate and may be negative: a server itemCount of 5, then
        // increaseItemCount(2) and increaseItemCount(-1), gives itemCount() 6.
        localIncreaseItemCount += count
    }

    override var isSaved: Boolean
        get() {
            // A local flag, set by either the isSaved setter or setIsLke, overrides the server
            // state; without one, saved means the server sent a non-empty collectedItem.
            return if (localIsLike != null) {
                localIsLike as Boolean
            } else {
                !collectedItem.isNullOrEmpty()
            }
        }
        set(boolean) {
            // This writes the same field that isLiked() reads, but unlike setIsLke it leaves
            // localLikedCount unchanged.
            localIsLike = boolean
        }

    override fun setIsLke(boolean: Boolean) {
        localIsLike = boolean
        // The delta is assigned, not added, so repeated calls do not stack: with beenLikedByMe
        // false and likedCount 10, setIsLke(true) twice still gives 11, and setIsLke(false) gives
        // 10 again.
        localLikedCount = (if (boolean) 1 else 0) - (if (beenLikedByMe) 1 else 0)
    }

    override fun isLiked(): Boolean? {
        // The result is never null here, even though the return type allows it.
        return localIsLike ?: beenLikedByMe
    }

    override val itemId: String?
        get() = collectedItemID ?: collectedItem

    override fun itemCount(): Int {
        return itemCount + localIncreaseItemCount
    }

    override fun id(): String {
        return id
    }

    override fun desc(): String {
        return localDesc ?: description
    }

    override val descriptor: String
        get() = desc()

    // Compares the raw fields and the effective local values; localLikedCount is left out.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail because of the javaClass check above.
        other as Collection

        if (id != other.id) return false
        if (itemCount != other.itemCount) return false
        if (localIncreaseItemCount != other.localIncreaseItemCount) return false
        if (likedCount != other.likedCount) return false
        if (itemId != other.itemId) return false
        if (name != other.name) return false
        if (title != other.title) return false
        if (localName != other.localName) return false
        if (localDesc != other.localDesc) return false
        if (isSaved != other.isSaved) return false
        if (author != other.author) return false
        if (createTimestamp != other.createTimestamp) return false
        if (description != other.description) return false
        if (isPrivate != other.isPrivate) return false
        if (beenLikedByMe != other.beenLikedByMe) return false
        if (updateTimestamp != other.updateTimestamp) return false
        if (collectedItem != other.collectedItem) return false
        if (collectedItemID != other.collectedItemID) return false
        if (localIsLike != other.localIsLike) return false
        if (descriptor != other.descriptor) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is built from the mutable local fields, so it changes after edits; do not
        // mutate an instance while it is a key in a hash-based collection.
        var result = author?.hashCode() ?: 0
        result = 31 * result + createTimestamp.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + isPrivate.hashCode()
        result = 31 * result + beenLikedByMe.hashCode()
        result = 31 * result + itemCount
        result = 31 * result + likedCount
        result = 31 * result + title.hashCode()
        result = 31 * result + updateTimestamp.hashCode()
        result = 31 * result + (collectedItem?.hashCode() ?: 0)
        result = 31 * result + (collectedItemID?.hashCode() ?: 0)
        result = 31 * result + (localIsLike?.hashCode() ?: 0)
        result = 31 * result + (localName?.hashCode() ?: 0)
        result = 31 * result + (localDesc?.hashCode() ?: 0)
        result = 31 * result + (itemId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + descriptor.hashCode()
        result = 31 * result + isSaved.hashCode()
        result = 31 * result + localIncreaseItemCount.hashCode()
        return result
    }
}
