/*
 * Holds one profile search result as Gson fills it from the JSON keys named in SerializedName, and
 * presents it through the ProfileCard overrides, most of which return a field unchanged. Absent
 * image, icon or list fields give null results rather than errors. The description falls back from
 * the first subcategory to the plain subcategory string.
 */
package pdb.app.search.bean

import android.content.Context

import androidx.annotation.Keep

import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.repo.Personality
import pdb.app.repo.profile.ProfileCard
import pdb.app.repo.profile.Subcategory
import pdb.app.wording.R

import com.google.gson.annotations.SerializedName

/**
 * Keep stops the shrinker from removing or renaming this class, so its fields and SerializedName
 * annotations survive.
 */
@Keep
data class SearchProfileV2(
    @SerializedName("allowVoting")
    val allowVoting: Boolean,
    @SerializedName("beenCommentedByMe")
    val beenCommentedByMe: Boolean,
    @SerializedName("beenSavedByMe")
    val beenSavedByMe: Boolean,
    @SerializedName("beenVotedByMe")
    val beenVotedByMe: Boolean,
    @SerializedName("catIcon")
    val catIcon: CatIcon?,
    @SerializedName("categoryID")
    val categoryID: String,
    @SerializedName("commentCount")
    val commentCount: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("name")
    val name: String,
    @SerializedName("personalities")
    val personalities: List<Personality>?,

    @SerializedName("propertyID")
    val propertyID: String,

    @SerializedName("savedCount")
    val savedCount: Int,
    @SerializedName("subcatID")
    val subcatID: String,
    @SerializedName("subcategories")
    val subcategories: List<Subcategory>?,
    @SerializedName("subcategory")
    val subcategory: String,
    @SerializedName("voteCount")
    val voteCount: Int
) : ProfileCard {
    override fun allowVoting(): Boolean {
        return allowVoting
    }

    /**
     * Null when the response had no catIcon; coverUrl below does the same for image.
     */
    override fun catIconUrl(): String? {
        return catIcon?.picURL
    }

    override fun commentCount(): Int {
        return commentCount
    }

    override fun coverUrl(): String? {
        return image?.picURL
    }

    /**
     * When subcategories is null or empty this returns subcategory. For example, a first entry
     * named A with altName B gives A followed by x_with_brace formatted with B, while a blank
     * altName gives just A.
     */
    override fun desc(context: Context): String {
        // First subcategory's name, with its alternative name in braces when present
        return subcategories?.firstOrNull()?.run {
            buildString {
                append(name)
                // isNullOrEmpty covers both a missing and an empty altName, so no empty brace text
                // is appended.
                if (!altName.isNullOrEmpty()) {
                    append(context.getString(R.string.x_with_brace, altName))
                }
            }
        } ?: subcategory
    }

    override fun id(): String {
        return id
    }

    override fun isCommented(): Boolean {
        return beenCommentedByMe
    }

    override fun isSavedByMe(): Boolean {
        return beenSavedByMe
    }

    override fun isVoteByMe(): Boolean {
        return beenVotedByMe
    }

    /**
     * Takes the first personality entry; a null list or an empty one yields null instead of
     * throwing.
     */
    override fun mbti(): String? {
        return personalities?.getOrNull(0)?.personality
    }

    /**
     * Takes the second entry, so a list with a single entry yields null here.
     */
    override fun xwx(): String? {
        return personalities?.getOrNull(1)?.personality
    }

    override fun savedCount(): Int {
        return savedCount
    }

    override fun title(): String {
        return name
    }

    override fun voteCount(): Int {
        return voteCount
    }
}
