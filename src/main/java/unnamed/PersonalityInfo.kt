package unnamed

/**
 * One typing: a personality (INTJ, 5w4, ...) in its system (Four Letter, Enneagram, ...).
 */
interface PersonalityInfo {
    val personality: String
    val system: String
}

/** A user's typing vote; the same shape as any personality typing. */
typealias TypingInfo = PersonalityInfo

/**
 * The labels a list of typings shows: each non-empty personality once, in the given order.
 */
object PersonalityLabels {
    fun labelsOf(typings: List<PersonalityInfo>?): List<String> =
        typings.orEmpty().map { it.personality }.filter { it.isNotEmpty() }.distinct()

    fun of(typings: List<PersonalityInfo>?): List<String> = labelsOf(typings)
}

typealias TypingLabels = PersonalityLabels
typealias UserTypingLabels = PersonalityLabels
