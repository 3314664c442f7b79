/*
 * Fetches the USER share link for userId and stores it in profileLink. When the response's found
 * flag is false, it falls back to ShareLinkBuilder.shareUser(userId).
 */
package pdb.app.user

import unnamed.LanguageConstants as ApiClient
import unnamed.ShareApi
import unnamed.ShareLinkBuilder
import unnamed.ShareTargetType

internal suspend fun HomeUserProfileViewModel.initShareLink(userId: String) {
    val api = ApiClient.retrofit().create(ShareApi::class.java)

    val enc = ShareTargetType.USER.text
    val result = api.fetchShareLink(enc, userId)

    val data = result.data
    val link = if (data.found) {
        data.link()
    } else {
        ShareLinkBuilder.shareUser(userId)
    }

    profileLink = link
}
