/*
 * Maps one folder to JSON through Gson, each property under an explicit SerializedName key. The
 * cover must be a non-null Image, and both dates are Long values. @Keep keeps the class from being
 * renamed by shrinking. The accessor functions return some of the properties.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

import pdb.app.network.bean.Image

import com.google.gson.annotations.SerializedName

@Keep
data class FolderList(
    @SerializedName("cover")
    val cover: Image,
    @SerializedName("createDate")
    val createDate: Long,
    @SerializedName("description")
    val description: String,
    @SerializedName("flagCount")
    val flagCount: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("isPrivate")
    val isPrivate: Boolean,
    @SerializedName("isWatching")
    val isWatching: Boolean,
    @SerializedName("itemCount")
    val itemCount: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("updateDate")
    val updateDate: Long,
    @SerializedName("userID")
    val userID: String,
    @SerializedName("watchCount")
    val watchCount: Int
) {
    /**
     * desc() and name() return description and title under other names, while id() and itemCount()
     * return the properties of the same names.
     */
    fun desc() = description
    fun id() = id
    fun itemCount() = itemCount
    fun name() = title
}
