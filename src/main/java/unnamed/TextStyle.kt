package unnamed

/** How a story's text label is styled: wizz (light text on a see-through label) or solid. */
enum class TextStyle {
    wizz,
    solid,
}
