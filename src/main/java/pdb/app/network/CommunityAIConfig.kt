/*
 * Holds a default language and the list of offered Language entries.
 */
package pdb.app.network

import androidx.annotation.Keep

@Keep
data class CommunityAIConfig(
    val defaultLanguage: String,
    val languages: List<Language>,
)
