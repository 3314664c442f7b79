package pdb.app.repo.community

import pdb.app.repo.post.Post

/**
 * A post of the home, following or region feed.
 */
typealias FeedData = Post
