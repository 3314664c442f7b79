/*
 * Bundles link strings into one value; the first three must always be passed, and the last three
 * are nullable and fall back to defaults.
 */
package pdb.app.network

import androidx.annotation.Keep

@Keep
data class UserUrlConfig(
    val chemistryLink: String,
    val similarCharactersLink: String,
    val flairsGuideLink:String?,
    val communityAIWikiLink: String? = "https://wiki.example-app.example/books/dictionary-faq/page/ai-friends",
    val communityGuideLineLink: String? = "",
    val irlFeatureImageLink: String? = ""
)
