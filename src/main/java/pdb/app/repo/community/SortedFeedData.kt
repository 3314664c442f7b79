package pdb.app.repo.community

import pdb.app.repo.post.Post

/**
 * A post of a board feed in its chosen sort order.
 */
typealias SortedFeedData = Post
