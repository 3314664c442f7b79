package unnamed

/** Font weights a text view can be given; FontWeight names it too. */
enum class TextWeight(val weight: Int) {
    Regular(400),
    Medium(500),
    SemiBold(600),
    Bold(700),
}

typealias FontWeight = TextWeight
