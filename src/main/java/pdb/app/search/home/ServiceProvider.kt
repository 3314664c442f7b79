/*
 * Builds a new SearchService from the Retrofit held by LanguageConstants.retrofitHolder each time
 * it is invoked.
 */
package pdb.app.search.home

import unnamed.LanguageConstants
import unnamed.SearchService

internal object ServiceProvider : () -> SearchService {
  override fun invoke(): SearchService =
    LanguageConstants.retrofitHolder.retrofit().create(SearchService::class.java)
}
