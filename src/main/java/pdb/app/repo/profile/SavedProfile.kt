package pdb.app.repo.profile

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * With a single consensus type, mbti and xwx both return it; with none or null, both are null.
 */
@Keep
data class SavedProfile(
    @JsonName("commentCount")
    val commentCount: Int,
    @JsonName("consensusTypes")
    val consensusTypes: List<String>?,
    @JsonName("createDate")
    val createDate: Long,
    @JsonName("id")
    val id: String,
    @JsonName("profileImageURL")
    val profileImageURL: String,
    @JsonName("profileName")
    val profileName: String,
    @JsonName("subcatID")
    val subcatID: String,
    @JsonName("subcategory")
    val subcategory: String,
    @JsonName("watchCount")
    val watchCount: Int,
) : ProfileCard {

    /**
     * Always true here, unlike ProfileOnList, which does not override it.
     */
    override fun isDiffVoteMode(): Boolean = true

    /**
     * Saved entries carry no icon.
     */
    override fun catIconUrl(): String? = null

    override fun coverUrl(): String = profileImageURL

    override fun id(): String = id

    override fun title(): String = profileName

    override fun desc(context: Context): String = subcategory

    // First consensus type
    override fun mbti(): String? = consensusTypes?.firstOrNull()

    // Last consensus type
    override fun xwx(): String? = consensusTypes?.lastOrNull()

}
