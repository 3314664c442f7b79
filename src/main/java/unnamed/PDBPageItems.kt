package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A vote left on a user's PDB page: who voted ([username], [userCover], [mbti], [bio]), when
 * ([timestamp], seconds) and the types voted for ([votes]).
 */
data class VoteItem(
    @SerializedName("userID") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("userCover") val userCover: String? = null,
    @SerializedName("mbti") val mbti: String? = null,
    @SerializedName("bio") val bio: String? = null,
    @SerializedName("timestamp") val timestamp: Long = 0,
    @SerializedName("votes") val votes: List<String> = emptyList(),
)

/** A save of a user's PDB page: who saved it and when. */
data class SaveItem(
    @SerializedName("userID") val userId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("userCover") val userCover: String? = null,
    @SerializedName("mbti") val mbti: String? = null,
    @SerializedName("bio") val bio: String? = null,
    @SerializedName("timestamp") val timestamp: Long = 0,
)
