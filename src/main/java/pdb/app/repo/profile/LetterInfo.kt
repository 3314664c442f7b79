package pdb.app.repo.profile

import androidx.annotation.Keep

/**
 * The leading letter of one MBTI axis and its share of the votes; inDebate when the axis is close.
 */
@Keep
data class LetterInfo(
    val letter: String? = null,
    val percent: Int = 0,
    private val inDebate: Boolean = false,
) {
    fun isInDebate(): Boolean = inDebate
}
