/*
 * Predicate that matches a story whose id equals the given temporary id.
 */
package pdb.app.user

import pdb.app.repo.irl.Story

class StoryIdMatcher(val tempId: String): (Story) -> Boolean {
    override fun invoke(story: Story): Boolean = (story.id == tempId)
}
