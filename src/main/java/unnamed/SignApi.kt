package unnamed

/**
 * The voice message screen signs audio uploads through this name.
 */
typealias SignApi = AudioApi
