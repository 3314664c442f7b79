/*
 * Gson model of a top subcategory: id and name are declared non-null, while icon and image may be
 * missing.
 */
package pdb.app.repo.category

import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

@Keep
data class TopSubcategory(
    @SerializedName("catIcon") val catIcon: CatIcon?,
    @SerializedName("id") val id: String,
    @SerializedName("image") val image: Image?,
    @SerializedName("name") val name: String
)
