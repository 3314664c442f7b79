package unnamed

/** A board row of the board lists. */
typealias BoardItem = pdb.app.repo.board.BoardFeedItem
