package pdb.app.ads

/** A view that shows a native ad; the lists destroy these with their rows. */
typealias INativeAdView = unnamed.NativeAdDisplay
