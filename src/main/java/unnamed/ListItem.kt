package unnamed

/** A row of a list (users, profiles): the common type of list items. */
interface ListItem
