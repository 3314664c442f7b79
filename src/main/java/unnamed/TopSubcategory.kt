package unnamed

/** One page of the top-subcategory pager: up to three subcategories side by side. */
class TopSubcategory(val pages: List<pdb.app.repo.category.TopSubcategory>)

typealias CategoryPager = TopSubcategory
typealias MappedFlowItem = TopSubcategory
