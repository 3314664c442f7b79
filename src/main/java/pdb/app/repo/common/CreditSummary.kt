package pdb.app.repo.common

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as ma4

@Keep
data class CreditSummary(
    @ma4("summary") val summary: String,
)
