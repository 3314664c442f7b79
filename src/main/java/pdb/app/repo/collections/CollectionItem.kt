/*
 * Holds one saved collection entry decoded by Gson, with its payload kept as an untyped map in
 * detail. After decoding, callers run parseTarget. It turns that map back into JSON and decodes it
 * into the typed model that itemType selects. requireTarget then returns that model as whatever
 * type the caller asks for.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.post.Post
import pdb.app.repo.profile.Profile
import pdb.app.repo.profile.Subcategory
import unnamed.ItemType
import com.google.gson.annotations.SerializedName
import unnamed.JsonParser

@Keep
data class CollectionItem(
    @SerializedName("collectionID")
    val collectionID: String,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("createTimestamp")
    val createTimestamp: Long,
    @SerializedName("detail")
    val detail: Map<String, Any>?,
    @SerializedName("id")
    val id: String,
    @SerializedName("isPinned")
    val isPinned: Boolean,
    @SerializedName("itemID")
    val itemID: String,
    @SerializedName("itemType")
    val itemType: String
) {
    private var target: Any? = null
    var isUnknownType = false
        private set
    val isRemoved: Boolean
        get() = detail == null

    fun parseTarget() {
        // A null detail marks a removed entry, so target stays null.
        if (isRemoved) return
        target = when (itemType) {
            ItemType.PROFILE.text -> JsonParser.instance.fromJson(
                JsonParser.instance.toJson(detail), Profile::class.java
            )

            ItemType.SUBCATEGORY.text -> JsonParser.instance.fromJson(
                JsonParser.instance.toJson(detail), Subcategory::class.java
            )

            // Posts parsed here are flagged for the board detail scene.
            ItemType.POST.text -> JsonParser.instance.fromJson(
                JsonParser.instance.toJson(detail), Post::class.java
            )?.also { it._isBoardDetailScene = true }

            ItemType.ANALYSIS.text -> JsonParser.instance.fromJson(
                JsonParser.instance.toJson(detail), AnalysisDetailData::class.java
            )

            else -> {
                // An unrecognized type leaves target null but sets this flag, so callers can tell
                // it apart from a removed entry.
                isUnknownType = true
                null
            }
        }
    }

    /**
     * Returns null until parseTarget has produced a model.
     */
    fun <T> requireTarget(): T? {
        return target as? T
    }
}
