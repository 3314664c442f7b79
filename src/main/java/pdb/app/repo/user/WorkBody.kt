package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.RequestBody

@Keep
data class WorkBody(
    val job: String?,
    val company: String?,
) : RequestBody
