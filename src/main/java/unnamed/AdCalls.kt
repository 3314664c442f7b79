package unnamed

/* The ad model under the names the profile and board lists use. */

typealias AdPlacement = AdType
typealias NativeAdRenderer = NativeAdSource

/** The factory of the ad source for an ad format. */
fun adSourceOf(type: AdType, factory: () -> AdSource): () -> AdSource = AdTimingUtils.createAdFlow(type, factory)

fun adFactory(type: AdType, factory: () -> AdSource): () -> AdSource = adSourceOf(type, factory)

/** The spacing of ads in the profile lists. */
fun defaultAdConfig(): List<Int> = AdTimingUtils.stepRange()
