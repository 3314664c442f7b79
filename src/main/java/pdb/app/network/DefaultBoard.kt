/*
 * Board record with an optional image; posting-permission flags are nullable rather than
 * defaulted.
 */
package pdb.app.network

import androidx.annotation.Keep
import pdb.app.network.bean.Image

@Keep
data class DefaultBoard(
    val id: String,
    val name: String,
    val image: Image?,
    val canPostImage: Boolean?,
    val canPostAudio: Boolean?,
)
