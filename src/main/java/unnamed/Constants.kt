package unnamed

/**
 * The post image uploader reaches the Retrofit holder under this name.
 */
typealias Constants = LanguageConstants
