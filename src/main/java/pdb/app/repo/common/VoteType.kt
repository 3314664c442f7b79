package pdb.app.repo.common

import androidx.annotation.Keep

import unnamed.DataModel

@Keep
data class VoteType(val voteType: Int) : DataModel {

    /**
     * Shared instances; as a data class, VoteType(1) still equals likeVote() by value.
     */
    companion object {
        private val LIKE = VoteType(1)
        private val DISLIKE = VoteType(2)
        private val UNLIKE = VoteType(0)

        fun likeVote() = LIKE

        fun dislikeVote() = DISLIKE

        fun unlikeVote() = UNLIKE
    }
}
