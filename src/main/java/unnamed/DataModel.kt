package unnamed

/**
 * Marks the app's JSON models (request values and answers).
 */
interface DataModel

typealias ApiModel = DataModel
