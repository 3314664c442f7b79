package unnamed

/* The ad model under the names the profile and board lists use (the rest is in AdModel.kt). */

typealias AdPlacement = AdType
