/*
 * Creates a PostApi service from the shared Retrofit instance each time it is invoked.
 */
package pdb.app.profilebase.post

import unnamed.LanguageConstants
import unnamed.PostApi

private object UploadServiceProvider : () -> PostApi {
    override fun invoke(): PostApi = LanguageConstants.retrofitHolder.retrofit().create(PostApi::class.java)
}
