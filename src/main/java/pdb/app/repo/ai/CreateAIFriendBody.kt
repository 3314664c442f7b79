/*
 * Carries the fields for creating an AI friend; every field is nullable and defaults to null, so
 * callers set only what they supply.
 */
package pdb.app.repo.ai

import androidx.annotation.Keep

@Keep
data class CreateAIFriendBody(
    val avatarMetadata: String? = null,
    val bio: String? = null,
    val enableStoryTropes: Boolean? = null,
    val languageID: String? = null,
    val name: String? = null,
    val relatedProfileID: String? = null,
    val instruction: String? = null,
    val profession: String? = null
)
