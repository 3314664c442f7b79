package pdb.app.repo.community

/**
 * A post in a feed: the feed and post screens name CommunityPost so.
 */
typealias Feed = CommunityPost
