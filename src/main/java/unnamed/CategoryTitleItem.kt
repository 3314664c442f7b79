package unnamed

/** The category grid's title row under the name the typology home uses. */
typealias CategoryTitleItem = CategoryHeader
