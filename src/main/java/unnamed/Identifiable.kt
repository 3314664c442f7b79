package unnamed

/**
 * A value that only carries an id, sent as a request body.
 */
interface Identifiable
