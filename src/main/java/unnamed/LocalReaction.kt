/*
 * Maps reaction keys to drawable resources. Lookups use a caller's map or the built-in one, and
 * the full list follows the order of reactionKeys.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf
import pdb.app.im.R

data class LocalReaction(val key: String, val url: String, @DrawableRes val resId: Int?) {
	companion object {
		fun findReaction(key: String, map: Map<String, Int>?): LocalReaction {
			// A null map falls back to the built-in drawables. A key missing from the chosen map
			// gives a reaction with a null resId, not an exception.
			val finalMap = map ?: reactionDrawables
			val id = finalMap[key]
			id?.let { LocalReaction(key, "", it) }?.let { return it }
			return LocalReaction(key, "", null)
		}

		val reactions get() = reactionDrawables.let { drawables -> reactionKeys.map { key ->
			LocalReaction(key, "", drawables[key])
		} }

		/**
		 * The getter builds a new map on each access, so changes to a returned map are lost.
		 */
		val reactionDrawables: ArrayMap<String, Int> get() = arrayMapOf(
			"like" to R.drawable.ic_reaction_like,
			"thumb_up" to R.drawable.ic_reaction_thumb_up,
			"fire" to R.drawable.ic_reaction_fire,
			"thank" to R.drawable.ic_reaction_thank,
			"smile" to R.drawable.ic_reaction_smile,
			"lol" to R.drawable.ic_reaction_lol,
			"lol_rolling" to R.drawable.ic_reaction_lol_rolling,
			"love_smile" to R.drawable.ic_reaction_love_smile,
			"love_eyes" to R.drawable.ic_reaction_love_eyes,
			"tears" to R.drawable.ic_reaction_tears,
			"cry" to R.drawable.ic_reaction_cry,
			"gas" to R.drawable.ic_reaction_gas,
			"sigh" to R.drawable.ic_reaction_sigh,
			"skull" to R.drawable.ic_reaction_skull
		)

		/**
		 * The list, not the map, sets the order of reactions.
		 */
		val reactionKeys get() = listOf(
			"like",
			"thumb_up",
			"fire",
			"thank",
			"smile",
			"lol",
			"lol_rolling",
			"love_smile",
			"love_eyes",
			"tears",
			"cry",
			"gas",
			"sigh",
			"skull"
		)
	}
}
