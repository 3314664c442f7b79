package unnamed

/**
 * The body of a new post; a request body like the others.
 */
typealias PostBody = RequestBody
