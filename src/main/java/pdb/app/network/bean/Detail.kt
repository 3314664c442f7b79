/*
 * Holds one content string, kept by @Keep from shrinking or renaming.
 */
package pdb.app.network.bean

import androidx.annotation.Keep

@Keep
data class Detail(val content: String)
