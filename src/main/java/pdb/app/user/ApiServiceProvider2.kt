/*
 * Supplies a fresh UserApi from the shared Retrofit instance per call.
 */
package pdb.app.user

import unnamed.LanguageConstants
import unnamed.UserApi

private val apiServiceProvider: () -> UserApi = { LanguageConstants.retrofit().create(UserApi::class.java) }
