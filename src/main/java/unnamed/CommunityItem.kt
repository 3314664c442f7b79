package unnamed

/** The AI friend as a user profile. */
typealias AiUserProfile = pdb.app.repo.ai.AIFriendBean
