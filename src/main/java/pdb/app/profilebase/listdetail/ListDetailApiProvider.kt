/*
 * Creates a ListDetailApi client from the shared Retrofit instance on each invocation.
 */
package pdb.app.profilebase.listdetail

import unnamed.LanguageConstants
import unnamed.ListDetailApi

internal object ListDetailApiProvider : () -> ListDetailApi {
    override fun invoke(): ListDetailApi = LanguageConstants.instance.retrofit().create(ListDetailApi::class.java)
}
