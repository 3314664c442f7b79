package pdb.app.repo.common

import androidx.annotation.Keep

import unnamed.ma4

@Keep
data class CreditSummary(
    @ma4("summary") val summary: String,
)
