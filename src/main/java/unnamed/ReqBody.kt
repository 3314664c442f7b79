package unnamed

/**
 * Request body models; the same marker as RequestBody.
 */
typealias ReqBody = RequestBody
