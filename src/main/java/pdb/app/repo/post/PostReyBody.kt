/*
 * Post submission body: title and content are required, while images, audios and
 * specifiedAIFriendID default to null when not supplied.
 */
package pdb.app.repo.post

import androidx.annotation.Keep
import unnamed.PostBody

@Keep
data class PostReyBody(
    val title: String,
    val content: String,
    val images: List<String> ?=null,
    val audios: List<String>?=null,
    val specifiedAIFriendID: String ? = null,
) : PostBody
