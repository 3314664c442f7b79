package unnamed

/** Any item a list screen shows: profiles, users, AI friends. */
interface ListItem
