package pdb.app.repo.profile

/**
 * A typing vote on a profile: the personality model the user and profile screens share.
 */
typealias Personality = pdb.app.repo.Personality
