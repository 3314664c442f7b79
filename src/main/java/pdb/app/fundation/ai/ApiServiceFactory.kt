/*
 * Creates an AiFriendApi service from retrofitHolder() each time it is invoked.
 */
package pdb.app.fundation.ai

import unnamed.AiFriendApi
import unnamed.LanguageConstants

internal val ApiServiceFactory: () -> AiFriendApi = {
    LanguageConstants.retrofitHolder().create(AiFriendApi::class.java)
}
