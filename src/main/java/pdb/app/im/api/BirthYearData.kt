package pdb.app.im.api

import androidx.annotation.Keep

/** The birth year the server stored. */
@Keep
data class BirthYearData(val birthYear: Int)
