package pdb.app.repo.board

/**
 * The board members its Kotlin models declare as properties (BoardFeedItem extends it, since a
 * Kotlin property cannot implement a Java getter).
 */
interface BoardTraits {
    val id: String
    val canPostImage: Boolean
    val canPostAudio: Boolean

    /** 1 shows the board in the explore layout. */
    val viewType: Int
}
