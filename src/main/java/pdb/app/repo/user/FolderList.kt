package pdb.app.repo.user

import androidx.annotation.Keep

import pdb.app.network.bean.Image

import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class FolderList(
    @JsonKey("cover")
    val cover: Image,
    @JsonKey("createDate")
    val createDate: Long,
    @JsonKey("description")
    val description: String,
    @JsonKey("flagCount")
    val flagCount: Int,
    @JsonKey("id")
    val id: String,
    @JsonKey("isPrivate")
    val isPrivate: Boolean,
    @JsonKey("isWatching")
    val isWatching: Boolean,
    @JsonKey("itemCount")
    val itemCount: Int,
    @JsonKey("title")
    val title: String,
    @JsonKey("updateDate")
    val updateDate: Long,
    @JsonKey("userID")
    val userID: String,
    @JsonKey("watchCount")
    val watchCount: Int
) {
    /**
     * These accessors rename fields for callers: name() returns title and desc() returns
     * description, while id() and itemCount() return their fields unchanged.
     */
    fun desc() = description
    fun id() = id
    fun itemCount() = itemCount
    fun name() = title
}
