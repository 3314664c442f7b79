/*
 * Gson-mapped activity entry that feeds UserPageInfo, supplying a title, count text, a count
 * number and cover images. The title, count text and count number come from type and the nested
 * ActivityInfo, with null safety. coverUrls returns one profile image when isPDBPage() holds.
 * Otherwise it returns exactly three entries from images, and fills each missing slot with a
 * bundled drawable for the community, personality or database types, or with an empty string.
 */
package pdb.app.repo.user

import android.content.Context
import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName
import unnamed.appContext
import unnamed.resolveDrawable

@Keep
data class Activity(
    @SerializedName("activity")
    val activity: ActivityInfo?,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("images")
    val images: List<Image>?,
    @SerializedName("type")
    val type: String,
    @SerializedName("profile")
    val profile: PDBPageProfile?
) : UserPageInfo {

    /**
     * Returns the activity's own id, not the profile id.
     */
    fun userId(): String {
        return this.id
    }

    override fun profileId(): String? {
        return profile?.id
    }

    override fun title(context: Context): String? {
        // For example, "community" becomes "Community"; only the first character changes.
        return type.capitalize()
    }

    override fun countDesc(): String? {
        // A missing activity yields an empty string rather than null.
        return activity?.behaviour ?: ""
    }

    override fun countInfo(): Int {
        return activity?.count ?: 0
    }

    override fun type(): String? {
        return this.type
    }

    var hasPDBPage = false

    override fun coverUrls(): List<Any> {
        return if (isPDBPage()) {
            // The list always has one element, which is "" when the profile or its image is
            // absent.
            listOf(profile?.image?.picURL ?: "")
        } else {
            (0..2).map { i ->
                images?.getOrNull(i)?.picURL ?: run {
                    // Known activity types fall back to a bundled placeholder drawable
                    if (type == "community" || type == "personality" || type == "database") {
                        appContext.resources.run {
                            // For type "database" and i = 1, this looks up the resource named
                            // "ic_database_02".
                            val id = getIdentifier(
                                "ic_${type}_0${i + 1}",
                                "drawable",
                                appContext.packageName
                            )
                            // A null result here leaves that slot as an empty string.
                            resolveDrawable(id, appContext.resources)
                        } ?: ""
                    } else {
                        ""
                    }
                }
            }
        }
    }
}
