/*
 * Maps a Personality to its own text, for use as a joinToString transform.
 */
package pdb.app.repo.analysis

import pdb.app.repo.Personality

object PersonalityLabel : (Personality) -> CharSequence {
  override fun invoke(personality: Personality): CharSequence {
    return (personality.personality)
    }
}
