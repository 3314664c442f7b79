/*
 * Gson-mapped page profile reference: an id, with an optional image and category icon that may be
 * absent.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

@Keep
data class PDBPageProfile(
    @SerializedName("catIcon")
    val catIcon: CatIcon?,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: Image?
)
