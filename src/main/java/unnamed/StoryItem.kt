package unnamed

import pdb.app.repo.irl.Story

/**
 * A card of a profile's IRL stories row: a story, or an empty slot that adds one. The profile
 * screens and the card adapter name them differently (ProfileCardItem, ImageProfileItem,
 * AddProfileItem...); the aliases below point at these classes.
 */
sealed class StoryItem

/** A story; [locked] blurs it for a viewer who has no story of their own yet. */
class StoryCard(val story: Story, val locked: Boolean = false) : StoryItem() {
    val id: String get() = story.id
    val isBlurred: Boolean get() = locked
}

/**
 * An empty story slot labelled [indicator] ("4/10"); only the first slot shows the add button.
 */
class StoryPlaceholder(val id: String, val indicator: String, val isAddVisible: Boolean) : StoryItem()

typealias ProfileCardItem = StoryItem
typealias ImageProfileItem = StoryCard
typealias AddProfileItem = StoryPlaceholder
typealias AddStoryCard = StoryPlaceholder

/** What Glide loads for a story card: the local file while uploading, else the server image. */
object ImageModels {
    @JvmStatic
    fun getImageModel(item: StoryCard): Any =
        item.story.localUri ?: item.story.preview.origin.ifEmpty { item.story.image.origin }
}

/** A copy without the block entry [id]; other entries stay. */
fun StateValue<String>.without(id: String): StateValue<String> =
    if (value == id) StateValue() else this
