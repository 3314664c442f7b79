package unnamed

import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.analysis.AnalysisReplyDetailData
import pdb.app.repo.board.Board
import pdb.app.repo.post.Post
import pdb.app.repo.post.PostReplyDetail
import pdb.app.repo.profile.Profile
import pdb.app.repo.profile.Subcategory

/**
 * Reads the content an inbox notification points at: the map is written back to JSON and decoded
 * as the model its "type" names. An unknown type, or a map that does not decode, gives null.
 * ("collection" waits for repo/collections/Collection, which is out of the build.)
 */
object ContentParser {
    fun parse(content: Map<String, Any?>): Any? {
        val type = when (content["type"]?.toString()) {
            "profile" -> Profile::class.java
            "board" -> Board::class.java
            "subcategory" -> Subcategory::class.java
            "post" -> Post::class.java
            "analysis" -> AnalysisDetailData::class.java
            "analysis_reply" -> AnalysisReplyDetailData::class.java
            "post_reply" -> PostReplyDetail::class.java
            else -> return null
        }
        return runCatching {
            JsonParser.instance().run { fromJson(toJson(content), type) }
        }.getOrNull()
    }
}
