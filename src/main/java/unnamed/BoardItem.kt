package unnamed

/** A board row of the board lists. */
typealias BoardItem = pdb.app.repo.board.BoardFeedItem

/** A board as a profile page shares it (the profile's board or the board page's basic data). */
typealias BoardData = pdb.app.repo.board.BoardFeedItem
