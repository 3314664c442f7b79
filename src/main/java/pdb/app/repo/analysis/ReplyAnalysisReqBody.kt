package pdb.app.repo.analysis

import androidx.annotation.Keep

@Keep
data class ReplyAnalysisReqBody(
    val pdbUserId: String,
    val question: String,
)
