/*
 * Each call creates a ServiceApi implementation from the Retrofit instance that
 * LanguageConstants.instance supplies.
 */
package pdb.app.inbox

import unnamed.LanguageConstants
import unnamed.ServiceApi

object ServiceApiProvider : () -> ServiceApi {
    override fun invoke(): ServiceApi = LanguageConstants.instance.retrofit().create(ServiceApi::class.java)
}
