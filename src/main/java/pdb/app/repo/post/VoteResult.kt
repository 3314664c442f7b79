package pdb.app.repo.post

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Vote outcome: currentVote plus the resulting like and dislike counts.
 */
@Keep
data class VoteResult(
    @JsonName("currentVote")
    val currentVote: Int,
    @JsonName("dislikeCount")
    val dislikeCount: Int,
    @JsonName("likeCount")
    val likeCount: Int,
)
