/*
 * Sends requests for analyses, comment replies, votes and the vote-system config through a
 * Retrofit-created AnalysisApi. Most methods are one-line suspend pass-throughs. A few instead
 * wrap the caller's text or ids into request bodies, or pass arguments in a different order. The
 * companion's voteSystemConfig flow adds a cache around fetchVoteSystemConfig. It emits loading,
 * then any cached config, then the network result, and writes a successful result back to the
 * response cache. Instances hold no state besides the lazily built api, so a fresh AnalysisRepo
 * per use works the same as a shared one.
 */
package unnamed

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.network.Result
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.analysis.AnalysisCommentReqBody
import pdb.app.repo.analysis.AnalysisData
import pdb.app.repo.analysis.AnalysisMainRepliesResult
import pdb.app.repo.analysis.AnalysisRepliesOfReplyResult
import pdb.app.repo.analysis.AnalysisReplyData
import pdb.app.repo.analysis.ProfileAnalysisListResult
import pdb.app.repo.analysis.ReplyAnalysisReqBody
import pdb.app.repo.analysis.ReplyAnalysisResult
import pdb.app.repo.analysis.UserAnalysisData
import pdb.app.repo.analysis.UserAnalysisReplyData
import pdb.app.repo.analysis.UserTypingData
import pdb.app.repo.analysis.VoteReqBody
import pdb.app.repo.analysis.VoteSystemConfigData
import pdb.app.repo.analysis.VoteSystemConfigResult
import pdb.app.repo.common.VoteType

class AnalysisRepo {
    /**
     * Built from languageConstants.retrofit on first access, not at construction, so creating a
     * repo is cheap; every method below calls through this one instance.
     */
    val api by lazy { languageConstants.retrofit.create(AnalysisApi::class.java) }

    suspend fun voteAnalysis(
        analysisId: String, pdbUserId: String, vote: VoteType
    ): NoDataResult {
        return api.voteAnalysis(analysisId, pdbUserId, vote)
    }

    suspend fun voteReplyAnalysis(
        rootCommentAnalysisId: String, commentId: String, pdbUserId: String, vote: VoteType
    ): NoDataResult {
        return api.voteReplyAnalysis(rootCommentAnalysisId, commentId, pdbUserId, vote)
    }

    suspend fun fetchAnalysisComment(
        pdbUserId: String, comment: String
    ): Result<AnalysisData> {
        return api.fetchAnalysisComment(pdbUserId, AnalysisCommentReqBody(comment = comment))
    }

    suspend fun deleteAnalysis(pdbUserId: String): NoDataResult {
        return api.deleteAnalysis(pdbUserId)
    }

    suspend fun fetchReplyAnalysis(
        rootCommentAnalysisId: String, commentId: String, pdbUserId: String, question: String
    ): ReplyAnalysisResult {
        // Only pdbUserId and question go into the ReplyAnalysisReqBody; the two ids are passed to
        // the api as separate arguments.
        return api.fetchReplyAnalysis(
            rootCommentAnalysisId, commentId, ReplyAnalysisReqBody(
                pdbUserId, question
            )
        )
    }

    suspend fun voteComment(
        rootCommentAnalysisId: String, commentId: String, vote: String
    ): NoDataResult {
        // Unlike the other vote calls, the vote here is a plain String, and commentId travels
        // inside VoteReqBody rather than as its own argument.
        return api.voteComment(rootCommentAnalysisId, VoteReqBody(commentId, vote))
    }

    suspend fun deleteVote(
        commentId1: String, pdbUserId: String
    ): NoDataResult {
        return api.deleteVote(commentId1, pdbUserId)
    }

    suspend fun deleteComment(
        commentId1: String, pdbUserId: String, commentId: String
    ): NoDataResult {
        return api.deleteComment(commentId1, pdbUserId, commentId)
    }

    suspend fun fetchAnalysisCommentReply(
        commentId: String, pdbUserId: String, comment: String
    ): Result<AnalysisData> {
        return api.fetchAnalysisCommentReply(commentId, pdbUserId, AnalysisCommentReqBody(comment))
    }

    suspend fun fetchReplyOfComment(
        commentId1: String, pdbUserId: String, commentId: String, comment: String
    ): ReplyAnalysisResult {
        return api.fetchReplyOfComment(
            commentId1,
            pdbUserId,
            commentId,
            AnalysisCommentReqBody(comment)
        )
    }

    suspend fun fetchAnalysis(
        pdbUserId: String, commentId: String
    ): Result<AnalysisData> {
        return api.fetchAnalysis(pdbUserId, commentId)
    }

    suspend fun fetchMainReplies(
        commentId1: String, pdbUserId: String, commentId: String, orderBy: String?
    ): AnalysisMainRepliesResult {
        return api.fetchMainReplies(commentId1, pdbUserId, commentId, orderBy)
    }

    suspend fun fetchRepliesOfReply(
        commentId1: String,
        pdbUserId: String,
        commentId: String,
        replyId: String,
        nextBeginId: String? = null,
        pageSize: Int = 10
    ): AnalysisRepliesOfReplyResult {
        // nextBeginId and pageSize reach the api unchanged, so callers that omit them send null
        // and 10.
        return api.fetchRepliesOfReply(
            commentId1,
            pdbUserId,
            commentId,
            replyId,
            nextBeginId,
            pageSize
        )
    }

    suspend fun fetchReplyData(
        commentId1: String, pdbUserId: String, commentId: String
    ): Result<AnalysisReplyData> {
        return api.fetchReplyData(commentId1, pdbUserId, commentId)
    }

    suspend fun fetchProfileAnalysisList(
        commentId1: String, pdbUserId: String, commentId: String, orderBy: String?
    ): ProfileAnalysisListResult {
        // The api takes orderBy before commentId, the reverse of this method's parameter order, so
        // keep the swap when editing either signature.
        return api.fetchProfileAnalysisList(commentId1, pdbUserId, orderBy, commentId)
    }

    suspend fun fetchUserAnalysisReplies(
        commentId1: String, pdbUserId: String, commentId: String?
    ): Result<UserAnalysisReplyData> {
        return api.fetchUserAnalysisReplies(commentId1, pdbUserId, commentId)
    }

    suspend fun fetchUserAnalysis(
        commentId1: String, pdbUserId: String, commentId: String?
    ): Result<UserAnalysisData> {
        return api.fetchUserAnalysis(commentId1, pdbUserId, commentId)
    }

    suspend fun fetchUserTyping(
        commentId1: String, pdbUserId: String?
    ): Result<UserTypingData> {
        return api.fetchUserTyping(commentId1, pdbUserId)
    }

    suspend fun fetchVoteSystemConfig(): VoteSystemConfigResult {
        return api.fetchVoteSystemConfig()
    }

    suspend fun cancelVote(commentId1: String, pdbUserId: String): NoDataResult {
        return api.cancelVote(commentId1, pdbUserId)
    }

    suspend fun revokeAnalysis(commentId1: String, pdbUserId: String): NoDataResult {
        return api.revokeAnalysis(commentId1, pdbUserId)
    }

    suspend fun changeVote(
        commentId1: String, pdbUserId: String, vote: VoteType
    ): NoDataResult {
        return api.changeVote(commentId1, pdbUserId, vote)
    }

    suspend fun changeReplyVote(
        repliesId: String, commentId1: String, pdbUserId: String, vote: VoteType
    ): NoDataResult {
        return api.changeReplyVote(repliesId, commentId1, pdbUserId, vote)
    }

    suspend fun revokeComment(commentId1: String, pdbUserId: String): NoDataResult {
        return api.revokeComment(commentId1, pdbUserId)
    }

    companion object {
        // Emits the cached config first, then the fresh one from the network, and refreshes the cache.
        fun voteSystemConfig(repo: AnalysisRepo? = null): Flow<DataState<List<VoteSystemConfigData>>> = flow {
            val cacheKey = "VoteSystemConfigResult"
            emit(DataState.loadingState())

            // Reads and parses on the IO dispatcher. Any Throwable, from the cache read or from
            // Gson, is logged and turns into null, so a corrupt entry acts like a cache miss
            // instead of failing the flow.
            val cached: VoteSystemConfigs? = withContext(Dispatchers.IO) {
                val type = Cache.Type.RESPONSE
                // Read through the LRU cache instead of the plain cache directory.
                val withLRU = true
                try {
                    val startTime = SystemClock.uptimeMillis()
                    val json: String? = if (withLRU) {
                        Cache.getCache(type).read(cacheKey)
                    } else {
                        val file = File(Cache.getCacheDir(type), cacheKey)
                        if (file.exists()) {
                            FileInputStream(file).use { String(it.readBytes(), Charsets.UTF_8) }
                        } else {
                            null
                        }
                    }
                    val gson = defaultGson()
                    // A missing entry returns null before Gson runs, so fromJson never sees a null
                    // string.
                    if (json == null) return@withContext null
                    // The anonymous TypeToken subclass keeps the full VoteSystemConfigs type for
                    // Gson.
                    val obj = gson.fromJson<VoteSystemConfigs>(json, object : TypeToken<VoteSystemConfigs>() {}.type)
                    LogTag.d("Cache") {
                        "loadFromCache $type [$cacheKey] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
                    }
                    obj
                } catch (e: Throwable) {
                    LogTag.e("Cache", e)
                    null
                }
            }
            // On a miss nothing is emitted here, so the next state after loading is the network
            // result.
            cached?.let {
                emit(DataState.successState(it.configs))
            }

            val repository = repo ?: AnalysisRepo()
            val result = repository.fetchVoteSystemConfig()
            // On error the flow ends without touching the cache. A collector that already received
            // the cached success then sees an error state after it.
            if (result.error.hasError()) {
                emit(DataState.errorState<List<VoteSystemConfigData>>())
                return@flow
            }
            val data = result.data
            emit(DataState.successState(data.configs))
            // Storing after the emit means the next collection's cache read returns this fresh
            // data.
            Cache.storeToCache(data, Cache.Type.RESPONSE, cacheKey)
        }
    }
}
