package unnamed

/**
 * UserContext refreshes the access token through the auth service under this name.
 */
typealias AuthAPI = AuthApi
