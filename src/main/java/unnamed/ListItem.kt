package unnamed

/** An item of the app's lists (profiles, users, AI friends). */
interface ListItem
