package unnamed

/** A text prompt the story editor suggests for a label (also named Prompt). */
data class PromptItem(val content: String)

typealias Prompt = PromptItem
