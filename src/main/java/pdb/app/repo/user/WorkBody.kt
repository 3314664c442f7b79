package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.RequestBody

@Keep
data class WorkBody(
    val job: String?,
    val company: String?,
    // What the profile shows for the work, as the server words it.
    val display: String? = null,
) : RequestBody
