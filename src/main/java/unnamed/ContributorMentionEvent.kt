package unnamed

/** The contributor [id] (a user id) of a profile was mentioned; a shown profile of theirs reloads. */
data class ContributorMentionEvent(val id: String) : AppEvent
