/*
 * Groups one LetterInfo per MBTI axis; any axis may be null.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep

@Keep
data class MbtiLetterStatus(
    val energy: LetterInfo? = null,
    val information: LetterInfo? = null,
    val decisions: LetterInfo? = null,
    val lifestyle: LetterInfo? = null,
)
