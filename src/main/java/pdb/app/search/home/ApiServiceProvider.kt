/*
 * Creates an ApiService from the Retrofit instance that LanguageConstants supplies.
 */
package pdb.app.search.home

import unnamed.ApiService
import unnamed.LanguageConstants

internal object ApiServiceProvider : () -> ApiService {

    override fun invoke() = LanguageConstants.Companion.retrofit().create(ApiService::class.java)

}
