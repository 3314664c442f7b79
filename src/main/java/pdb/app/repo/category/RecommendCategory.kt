/*
 * A recommended category decoded by Gson and exposed as a CategoryItem, whose id and name come
 * straight from JSON while both URLs are read from nested picture objects.
 */
package pdb.app.repo.category

import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import unnamed.CategoryItem
import com.google.gson.annotations.SerializedName

@Keep
data class RecommendCategory(
    @SerializedName("id") override val id: String,
    @SerializedName("image") val image: Image?,
    @SerializedName("catIcon") val catIcon: CatIcon?,
    @SerializedName("name") override val name: String,
    @SerializedName("type") val type: String,
) : CategoryItem {
    /**
     * Null whenever the JSON carried no catIcon.
     */
    override val catIconUrl: String? get() = catIcon?.picURL
    /**
     * Null whenever the JSON carried no image.
     */
    override val imageURL: String? get() = image?.picURL
}
