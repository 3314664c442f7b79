package unnamed

/** The body of a reply request (to a post or a comment). */
interface ReplyRequest
