package unnamed

/** A row of the saved-lists list. */
interface SavedListItem : ListItem
