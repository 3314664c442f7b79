/*
 * Does the same id comparison as StoryCardMatcher and is used to remove temporary stories.
 */
package pdb.app.user

import pdb.app.repo.irl.Story
import unnamed.StoryCard

class TempStoryMatcher(private val storyCard: StoryCard) : (Story) -> Boolean {
    override fun invoke(it: Story): Boolean = it.id == storyCard.id
}
