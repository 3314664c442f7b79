/*
 * Presents one profile list entry, as deserialized by Gson from a server response, through the
 * ProfileCard interface so card code can read it without knowing its JSON shape. Counts and the
 * viewer's voted, saved and commented flags pass straight through, the title comes from name, and
 * the description comes from subcategory. Image URLs are read from the nested image and category
 * icon objects, and personality labels are read by list position.
 */
package pdb.app.repo.profile

import android.content.Context
import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming the class or its fields, which Gson's reflection-based
 * mapping needs.
 */
@Keep
data class ProfileOnList(
    @SerializedName("allowVoting")
    val allowVoting: Boolean,
    @SerializedName("beenCommentedByMe")
    val beenCommentedByMe: Boolean,
    @SerializedName("beenVotedByMe")
    val beenVotedByMe: Boolean,
    @SerializedName("beenSavedByMe")
    val beenSavedByMe: Boolean,
    @SerializedName("catIcon")
    val catIcon: CatIcon?,
    @SerializedName("commentCount")
    val commentCount: Int,
    @SerializedName("savedCount")
    val savedCount: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("name")
    val name: String,
    @SerializedName("personalities")
    val personalities: List<Personality>?,
    @SerializedName("subcatID")
    val subcatID: String,
    @SerializedName("subcategory")
    val subcategory: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("voteCount")
    val voteCount: Int,
) : ProfileCard {

    override fun allowVoting(): Boolean = allowVoting

    override fun isCommented(): Boolean = beenCommentedByMe

    override fun isVoteByMe(): Boolean = beenVotedByMe

    override fun isSavedByMe(): Boolean = beenSavedByMe

    override fun commentCount(): Int = commentCount

    override fun savedCount(): Int = savedCount

    override fun voteCount(): Int = voteCount

    override fun id(): String = id

    override fun title(): String = name

    /**
     * The context is not read; the description is always the raw subcategory string.
     */
    override fun desc(context: Context): String = subcategory

    // First personality entry
    override fun mbti(): String? = personalities?.getOrNull(0)?.personality

    // Second personality entry
    override fun xwx(): String? = personalities?.getOrNull(1)?.personality

    /**
     * Null when the response has no image object, so callers must handle a missing cover.
     */
    override fun coverUrl(): String? = image?.picURL

    override fun catIconUrl(): String? = catIcon?.picURL

}
