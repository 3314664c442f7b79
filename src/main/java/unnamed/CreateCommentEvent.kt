/*
 * An event holding a comment's send info, its position and an optional analysis, with value
 * equality and hashing over all four fields.
 */
package unnamed

import android.os.SystemClock
import pdb.app.profilebase.comment.SendInfo
import pdb.app.repo.analysis.ProfileAnalysis

class CreateCommentEvent(
    val sendInfo: SendInfo,
    val position: Int,
    val profileAnalysis: ProfileAnalysis? = null,
    val timestamp: Long = SystemClock.uptimeMillis(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateCommentEvent) return false
        if (sendInfo != other.sendInfo) return false
        if (position != other.position) return false
        if (profileAnalysis != other.profileAnalysis) return false
        // The timestamp takes part in equality, so two events with the same data made at different
        // uptime milliseconds are not equal.
        return timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        var result = sendInfo.hashCode()
        result = 31 * result + position.hashCode()
        // A null analysis hashes as 0, which matches equals treating two nulls as the same.
        result = 31 * result + (profileAnalysis?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreateCommentEvent(sendInfo=$sendInfo, position=$position, profileAnalysis=$profileAnalysis, timestamp=$timestamp)"
    }
}
