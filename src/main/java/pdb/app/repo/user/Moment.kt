/*
 * Holds one Gson-mapped user moment whose untyped detail map is turned into a typed object chosen
 * by momentType. The map is serialized back to JSON through JsonParser and then parsed as Profile,
 * Subcategory, Post or AnalysisDetailData. Call parseTarget once after deserialization and before
 * requireTarget, because until then target stays null. If detail is null or momentType is not
 * recognized, no object is parsed, and an unknown type also sets isUnknownType.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.post.Post
import pdb.app.repo.profile.Profile
import pdb.app.repo.profile.Subcategory
import com.google.gson.annotations.SerializedName
import unnamed.JsonParser
import unnamed.MomentType

@Keep
data class Moment(
    @SerializedName("createTimestamp")
    val createTimestamp: Long,
    @SerializedName("detail")
    val detail: Map<String, Any>?,
    @SerializedName("id")
    val id: String,
    @SerializedName("momentID")
    val momentID: String,
    @SerializedName("momentType")
    val momentType: String,
    @SerializedName("updateTimestamp")
    val updateTimestamp: Long,
    @SerializedName("userID")
    val userID: String
) {

    /**
     * Holds the parsed detail object. It stays null before parseTarget runs, when detail is null,
     * or when the type is unknown.
     */
    private var target: Any? = null
    var isUnknownType: Boolean = false
        private set

    /**
     * Computed from detail on each read, so it reflects whether detail was null in the JSON; when
     * removed, parseTarget keeps target null.
     */
    val isRemoved: Boolean
        get() = detail == null

    fun parseTarget() {
        if (isRemoved) return
        // Round-tripping the map through JSON lets each branch reuse the ordinary class mapping
        // instead of reading map keys by hand.
        target = when (momentType) {
            MomentType.PROFILE.text -> {
                JsonParser.getInstance().run {
                    fromJson(toJson(detail), Profile::class.java)
                }
            }

            MomentType.SUBCATEGORY.text -> {
                JsonParser.getInstance().run {
                    fromJson(toJson(detail), Subcategory::class.java)
                }
            }

            MomentType.POST.text -> {
                JsonParser.getInstance().run {
                    fromJson(toJson(detail), Post::class.java)
                        ?.apply {
                            _isBoardDetailScene = true
                            parseFunctions(functionList())
                        }
                }
            }

            MomentType.ANALYSIS.text -> {
                JsonParser.getInstance().run {
                    fromJson(toJson(detail), AnalysisDetailData::class.java)
                }
            }

            else -> {
                isUnknownType = true
                null
            }
        }
    }

    /**
     * The cast is unchecked, so T must match the class that parseTarget chose for momentType. If
     * nothing was parsed, the result is null.
     */
    fun <T> requireTarget(): T {
        return target as T
    }
}
