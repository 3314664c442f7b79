package unnamed

import pdb.app.repo.board.BoardDetailData
import pdb.app.repo.post.Post

/** A board's detail as its wiki sheet shows it: the data, its load state and the weekly leaders' posts. */
data class BoardDetailState(
    val data: BoardDetailData?,
    val state: LoadState = LoadState.NONE,
    val topUserPosts: List<Post>? = null,
)
