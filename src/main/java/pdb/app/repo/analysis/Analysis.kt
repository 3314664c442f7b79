package pdb.app.repo.analysis

import androidx.annotation.Keep

/**
 * The analysis a reply belongs to.
 */
@Keep
data class Analysis(
    val id: String,
)
