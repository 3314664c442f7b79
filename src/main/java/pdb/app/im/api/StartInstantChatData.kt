/*
 * Holds an id, handle token, accepted flag and optional image list.
 */
package pdb.app.im.api

import androidx.annotation.Keep

import pdb.app.network.bean.Image

@Keep
data class StartInstantChatData(
	val id: String,
	val handleToken: String,
	val accepted: Boolean,
	val randomImages: List<Image>?,
)
