package unnamed

/** A row of the profile lists (profiles, sections, ads). */
typealias ProfileItem = ListItem
