package pdb.app.repo.profile

/**
 * A profile row in profile lists and search results.
 */
typealias ProfileItem = ProfileCard
