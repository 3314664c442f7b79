/*
 * Fetches the share link for a subcategory through the Retrofit share API and stores it on the
 * view model.
 */
package pdb.app.profilebase.listdetail

import unnamed.ContentType
import unnamed.LanguageConstants
import unnamed.ShareApi

internal class ShareLinkLoader(
    private val subcategoryId: String,
    private val viewModel: ProfileListDetailViewModel
) {
    suspend operator fun invoke() {
        val apiProvider = LanguageConstants.instance.retrofit().create(ShareApi::class.java)
        val result = apiProvider.getShareLink(ContentType.SUBCATEGORY.text, subcategoryId)
        // When the server reports no link, shareLink keeps whatever value it held before.
        if (result.data.found) {
            viewModel.shareLink = result.data.link()
        }
    }
}
