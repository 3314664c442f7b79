package pdb.app.repo.profile

import android.content.Context
import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Adapts a list-row profile to ProfileCard. When personalities, image or catIcon is null, the
 * matching accessor returns null instead of throwing; with one personality, xwx is null.
 */
@Keep
data class ProfileOnList(
    @JsonName("allowVoting")
    val allowVoting: Boolean,
    @JsonName("beenCommentedByMe")
    val beenCommentedByMe: Boolean,
    @JsonName("beenVotedByMe")
    val beenVotedByMe: Boolean,
    @JsonName("beenSavedByMe")
    val beenSavedByMe: Boolean,
    @JsonName("catIcon")
    val catIcon: CatIcon?,
    @JsonName("commentCount")
    val commentCount: Int,
    @JsonName("savedCount")
    val savedCount: Int,
    @JsonName("id")
    val id: String,
    @JsonName("image")
    val image: Image?,
    @JsonName("name")
    val name: String,
    @JsonName("personalities")
    val personalities: List<Personality>?,
    @JsonName("subcatID")
    val subcatID: String,
    @JsonName("subcategory")
    val subcategory: String,
    @JsonName("type")
    val type: String,
    @JsonName("voteCount")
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
     * The context is not used; the description is always the subcategory.
     */
    override fun desc(context: Context): String = subcategory

    // First personality entry
    override fun mbti(): String? = personalities?.getOrNull(0)?.personality

    // Second personality entry
    override fun xwx(): String? = personalities?.getOrNull(1)?.personality

    /**
     * Null when image is absent; catIconUrl follows the same rule for catIcon.
     */
    override fun coverUrl(): String? = image?.picURL

    override fun catIconUrl(): String? = catIcon?.picURL

}
