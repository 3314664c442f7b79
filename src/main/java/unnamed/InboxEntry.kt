package unnamed

/**
 * The inbox message type InboxMessage implements.
 */
typealias InboxEntry = pdb.app.repo.inbox.Message
