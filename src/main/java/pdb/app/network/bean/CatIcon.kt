/*
 * Holds one picture URL; @Keep stops shrinking from removing or renaming it.
 */
package pdb.app.network.bean

import androidx.annotation.Keep

@Keep
data class CatIcon(val picURL: String)
