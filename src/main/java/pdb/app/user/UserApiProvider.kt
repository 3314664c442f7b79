/*
 * Builds a fresh CollectionApi from the shared ApiClient's client on every call.
 */
package pdb.app.user

import unnamed.ApiClient
import unnamed.CollectionApi

object UserApiProvider : () -> CollectionApi {
    override fun invoke(): CollectionApi {
        return ApiClient.instance.client().create(CollectionApi::class.java)
    }
}
