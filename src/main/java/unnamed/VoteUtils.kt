/*
 * Maps the current user's vote on a community post (up, down, or neither) to the matching
 * VoteType.
 */
package unnamed

import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost

object VoteUtils {
    /** The current user's vote on [post]. */
    fun getVoteState(post: CommunityPost): VoteType = when {
        post.isVoteUp() -> VoteType.likeVote()
        post.isVoteDown() -> VoteType.dislikeVote()
        else -> VoteType.unlikeVote()
    }
}
