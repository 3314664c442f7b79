package unnamed

/**
 * A row of a mixed list: users, profile cards and the ads placed between them.
 */
interface ListItem
