package pdb.app.base.inset

/** The keyboard's bottom inset together with the navigation bar's, both in pixels. */
class KeyboardInsets(val ime: Int, val navigationBar: Int) {
    /**
     * The keyboard height; without the navigation bar part when [excludeNavigationBar] (the
     * window already leaves room for it).
     */
    fun compute(excludeNavigationBar: Boolean): Int =
        if (excludeNavigationBar) (ime - navigationBar).coerceAtLeast(0) else ime
}
