package unnamed

/** A row of a planet's profile wall: a profile or an ad. */
typealias ProfileWallItem = ListItem

/** A row of a list that spans the list's full width below its items. */
interface FooterItem : ListItem
