package pdb.app.im.birth

import pdb.app.base.wigets.wheelview.WheelEntry

/** A year on the birth-year wheel. */
class BirthYearItem(val year: Int) : WheelEntry {
    override fun label(): CharSequence = year.toString()
}
