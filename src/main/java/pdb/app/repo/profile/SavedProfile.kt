/*
 * Presents a saved-profile record through ProfileCard using its own flat name, image URL and
 * subcategory fields. Type labels come from the consensus list.
 */
package pdb.app.repo.profile

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SavedProfile(
    @SerializedName("commentCount")
    val commentCount: Int,
    @SerializedName("consensusTypes")
    val consensusTypes: List<String>?,
    @SerializedName("createDate")
    val createDate: Long,
    @SerializedName("id")
    val id: String,
    @SerializedName("profileImageURL")
    val profileImageURL: String,
    @SerializedName("profileName")
    val profileName: String,
    @SerializedName("subcatID")
    val subcatID: String,
    @SerializedName("subcategory")
    val subcategory: String,
    @SerializedName("watchCount")
    val watchCount: Int,
) : ProfileCard {

    /**
     * Saved entries always report diff vote mode.
     */
    override fun isDiffVoteMode(): Boolean = true

    /**
     * Saved records carry no category icon, so this is always null.
     */
    override fun catIconUrl(): String? = null

    override fun coverUrl(): String = profileImageURL

    override fun id(): String = id

    override fun title(): String = profileName

    /**
     * With one consensus type, mbti and xwx both return it; with an empty or null list, both
     * return null.
     */
    override fun desc(context: Context): String = subcategory

    // First consensus type
    override fun mbti(): String? = consensusTypes?.firstOrNull()

    // Last consensus type
    override fun xwx(): String? = consensusTypes?.lastOrNull()

}
