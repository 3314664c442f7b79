package pdb.app.repo.category

import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Icon and image are optional; id and name must be present.
 */
@Keep
data class TopSubcategory(
    @JsonName("catIcon") val catIcon: CatIcon?,
    @JsonName("id") val id: String,
    @JsonName("image") val image: Image?,
    @JsonName("name") val name: String
)
