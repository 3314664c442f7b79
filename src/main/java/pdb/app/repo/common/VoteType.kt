/*
 * Vote value object wrapping an integer code, with shared like, dislike and unlike instances
 * reached through factories and aliases.
 */
package pdb.app.repo.common

import androidx.annotation.Keep

import unnamed.DataModel

@Keep
data class VoteType(val voteType: Int) : DataModel {

    /**
     * Every accessor returns one of three cached instances, with codes 1, 2 and 0; data class
     * equality still compares by code.
     */
    companion object {
        private val LIKE = VoteType(1)
        private val DISLIKE = VoteType(2)
        private val UNLIKE = VoteType(0)

        fun likeVote() = LIKE

        fun dislikeVote() = DISLIKE

        fun unlikeVote() = UNLIKE

        // The screens name the same votes also so.
        val UP get() = LIKE
        val DOWN get() = DISLIKE
        fun up() = LIKE
        fun down() = DISLIKE
        fun UP() = LIKE
        fun DOWN() = DISLIKE
        fun upVote() = LIKE
        fun downVote() = DISLIKE
        fun like() = LIKE
        fun boardFeed() = LIKE
    }
}
