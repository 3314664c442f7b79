package unnamed

/**
 * A setting value sent as a request body (the user locale choice).
 */
interface OutputURI
