/*
 * Implements OutputURI with a single settings string, and @Keep preserves that unannotated
 * property name.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

import unnamed.OutputURI

@Keep
data class LangLocale(
    val settings: String
) : OutputURI
